/*
 * Presents a one-field screen for renaming either a project or an environment, choosing the branch
 * from the action type in the ScreenProperties it was built with. Construction fetches the
 * environment list once, builds the panel and wires the buttons. Each edit of the field turns OK
 * on or off. When the action runs, doAction validates the name and runs the checks for that kind
 * of target. For a project it then asks the user to confirm. It then wraps the adapter rename call
 * in a CodeExecutor that closes the dialog first and hands it to BusyStateIndicator. Failures are
 * logged at debug level and shown in an error dialog unless PluginErrorHandler reports it has
 * handled them.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;
import com.ralnoro.analytics.forecasting.swing.common.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.swing.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.common.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class represents the user interface that collects data that will be used
 * as the new name for a project or environment.
 */

public class RenameScreen extends AbstractPluginScreen {

	private static Logger logger = Logger.getLogger(RenameScreen.class);

	/** Resource bundle. */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

	/**
	 * REGISTERED_PROJ, UNREGISTERED_PROJ, PROJ_IN_USE and NONE are the results of
	 * checkIfProjectExists, and doAction goes on with the rename only on NONE.
	 */
	private static final int REGISTERED_PROJ = 1;

	private static final int UNREGISTERED_PROJ = 2;

	private static final int PROJ_IN_USE = 3;

	private static final int NONE = 0;
    
    private JPanel mainPanel;

    private JTextField projectName;

    private ButtonPanel buttonPanel;

    private ScreenProperties uiProperties;

    private String currentName;
    
	/**
	 * Environment list taken once in the constructor; checkIfEnvironmentExists compares new names
	 * against this snapshot, so environments created after the screen opened are not seen.
	 */
	EnvironmentDescription[] envDescription = null ;

    /**
     * Constructs a new instance of this class.
     * 
     * @param adapter the AdminClient adapter
     * @throws AdminClientException 
     */
    public RenameScreen(PluginAdapter adapter) throws AdminClientException{
       // Passes no properties and no current name, so createUI leaves the field empty.
       this(adapter,null,null);   
    }

    /**
     * Constructs a new instance of this class.
     * 
     * @param adapter the AdminClient adapter
     * @param uiProp the screen properties
     * @throws AdminClientException 
     */
    public RenameScreen(PluginAdapter adapter, ScreenProperties uiProp, String currentName) throws AdminClientException {
        super(adapter);
        this.uiProperties = uiProp;
        this.currentName=currentName;
		// Loaded before createUI; if the adapter call fails, its AdminClientException leaves the
		// constructor and no view is built.
		this.envDescription= getEnvironmentDescriptions();
        // Create the view.
        createUI();
    }

    /**
     * 
     * @see com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.AbstractPluginScreen#init()
     */
    protected void init() {
    }

    private void createUI() {
        
        // Create a panel to hold the components and add a margin.
        mainPanel = new JPanel(new BorderLayout(12, 12));
        // Adds a 9-pixel empty margin around the panel, whose regions are spaced 12 pixels apart.
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

        // Create the components that will appear on the screen.
        JLabel nameLabel = new JLabel(Utils.getResourceString(rb,
                "RenameScreen.newProjectName.label.txt"));
        projectName = new JTextField(20);
        nameLabel.setLabelFor(projectName);
        projectName.selectAll();
        projectName.requestFocusInWindow();

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(nameLabel, BorderLayout.WEST);
        topPanel.add(projectName, BorderLayout.CENTER);

        mainPanel.add(topPanel, BorderLayout.NORTH);
        mainPanel.add(new JSeparator(), BorderLayout.CENTER);

        // Create a button panel.
        buttonPanel = new ButtonPanel(6);
        // The listener is attached before the current name is put into the field, so that setText
        // fires insertUpdate. With currentName "Sales" the text then equals it, and enableOkButton
        // starts with OK disabled.
        projectName.getDocument().addDocumentListener(new MyDocumentListener());

		// Both known action types prefill the current name; a null uiProperties or any other type
		// leaves the field empty.
		if(uiProperties != null && uiProperties.getActionType() ==  ContextActionHelper.ACTION_TYPE.PROJECT){
			projectName.setText(currentName);
		}else if(uiProperties != null && uiProperties.getActionType() ==  ContextActionHelper.ACTION_TYPE.ENVIRONMENT){
			projectName.setText(currentName);
		}
        
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        
        // Must run after buttonPanel is created, since it reads that panel's buttons.
        registerBtns();
    }

    private void registerBtns(){
        // Buttons are matched by label, ignoring case, against ButtonPanel.OK and
        // ButtonPanel.CANCEL; any other button gets no listener.
        java.util.List buttons = buttonPanel.getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            final JButton button = (JButton) buttons.get(i);

            if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) {
                button.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        // OK goes through the inherited doDefaultButtonAction rather than calling
                        // doAction directly.
                        doDefaultButtonAction(e, false);
                    }

                });
            }
            if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {
                button.addActionListener(new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent e) {
	                    // Cancel closes the enclosing window directly; the cast requires the panel
	                    // to sit inside a JDialog.
	                    final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);
                        dialog.dispose();
                    }

                });

            }

        }
    }

    /**
     * Validates the entered name.
     */
    public boolean validateData() {

        // Parent window for the message dialogs, found from the view component.
        final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
        // do some error checking
        if (projectName.getText() == null || projectName.getText().length() == 0) {
            GenericOptionPane.showMessageDialog(
                    dialog,
                    rb.getString("CopyScreen.invalidName.txt"),
                    rb.getString("Screen.error.title.txt"), JOptionPane.WARNING_MESSAGE);
            // The project name is not filled in, so keep the dialog there.
            return false;
        } else {
            // Only the trimmed text is checked by SASName and by the unchanged-name test below.
            if (SASName.isNameValid(projectName.getText().trim())) {
                // Reject a name that is unchanged.
			    if(projectName.getText().trim().equalsIgnoreCase(currentName))
				{
					// An unchanged name is rejected without a message. With current name "Sales",
					// an entry of " sales " trims to "sales", matches ignoring case, and returns
					// false.
					return false;
				}
                return true;
            } else {
                GenericOptionPane.showMessageDialog(
                        dialog,
                        rb.getString("CopyScreen.invalidName.txt"),
                        rb.getString("Screen.error.title.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
    }

    /**
     * Do the action.
     */
    protected void doAction() {

        // Both branches trim the name first.
        if (validateData()) {
            final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);
            final Container parent = dialog;
            
   			// The project branch runs the existence and lock checks, asks for confirmation, then
   			// renames within the current environment.
   			if (uiProperties.getActionType() ==  ContextActionHelper.ACTION_TYPE.PROJECT) {
                try {
                // If the target exists, query to see if it should be replaced.
					if (checkIfProjectExists(projectName.getText().trim(), true) != NONE){
						return;
					}
                
                // The confirmation message is formatted from the field as typed, without trimming.
                String newProjectName = projectName.getText();
                String[] args = { newProjectName };
                String[] buttonString = { rb.getString("RenameScreen.RenameButton.txt"),rb.getString("CopyScreen.cancelButton.txt")};
                String message = MessageFormat.format(rb.getString("RenameScreen.project.txt"), args);
                int option = -2;
                
                // Rename is index 0 and Cancel is index 1. Only Rename lets the rename go ahead;
                // Cancel or closing the dialog stops it.
                option = JOptionPane.showOptionDialog(
						 dialog,
                         message,    
                         rb.getString("RenameScreen.projectTitle.txt"),
                         JOptionPane.DEFAULT_OPTION,
                         JOptionPane.WARNING_MESSAGE,
                         null,
                         buttonString,
                         buttonString[0]);
                if (option != 0 )
                    return;
                // The actual rename runs inside this CodeExecutor, which BusyStateIndicator
                // receives below.
                CodeExecutor process = new CodeExecutor() {

                    public void run() {

                            // The dialog is closed before the adapter call; the text field still
                            // keeps its text, so the trimmed name can be read afterwards.
                            dialog.dispose();
                            try {
                                // Renames currentName to the trimmed new name within the
                                // environment the adapter reports as current.
                                adapter.rename(
                                        adapter.getCurrentEnvironmentName(),
                                        currentName, projectName.getText().trim());

                            } catch (ForecastingSessionException e) {
                                logger.debug("Exception encountered", e); //$NON-NLS-1$
                                String[] args = { currentName };
                                // A true result from PluginErrorHandler means the exception has
                                // been dealt with, so no dialog is shown here.
                                if (!PluginErrorHandler.handleException(e)){
                                    if(e.getCode() == 310){
                                        GenericOptionPane.showErrorDialog(
										                                dialog, 
										                                e.getLocalizedMessage(),
										                                Utils.getResourceString(rb, "Screen.error.title.txt"), 
									                                    e);
                                    }else{
									    
									    GenericOptionPane.showErrorDialog(
										                                dialog,
										                                e.getLocalizedMessage(), 
										                                Utils.getResourceString(
										                                                rb,
										                                                "Screen.error.title.txt"),
										                                e);
                                    }
                                }
                            } catch (ForecastingAuthorizationException e) {
                                logger.debug("Exception encountered", e); //$NON-NLS-1$
                                String[] args = { currentName };
                            	// Authorization failures show the bundle's rename error formatted
                            	// with the old name, not the exception's own message.
                            	if (!PluginErrorHandler.handleException(e)){
                            	    
								GenericOptionPane.showErrorDialog(
												dialog,
												MessageFormat.format(rb.getString("RenameScreen.renameError.txt"),args),
												Utils.getResourceString(rb,"Screen.error.title.txt"),
												e);
                            	}
                            
                        } catch (AdminClientException e) {
                            logger.debug("Exception encountered", e); //$NON-NLS-1$
                            // Shown without a parent window, using the exception's plain message.
                            GenericOptionPane.showErrorDialog(
									e.getMessage(), 
									rb.getString("Screen.error.title.txt"),
									e);
                        }

                    }

                };
                
                // Hands the process to BusyStateIndicator together with a busy message and a
                // title.
                BusyStateIndicator.setBusy(true, rb.getString("BusyStateIndicator.rename.txt"),
									rb.getString("RenameScreen.projectInUseTitle.txt"),
									process);
                }catch (ForecastingSessionException e) {
                    logger.debug("Exception encountered", e); //$NON-NLS-1$
                    String args[] = {currentName};
                    if (!PluginErrorHandler.handleException(e)){
                	
                    GenericOptionPane.showErrorDialog(
                            dialog,
                            MessageFormat.format(rb.getString("RenameScreen.renameError.txt"), args),
                            Utils.getResourceString(rb, "Screen.error.title.txt"), e);
                    }
                } catch (AdminClientException e) {
					logger.debug("Exception encountered", e); //$NON-NLS-1$
					GenericOptionPane.showErrorDialog(
						e.getMessage(), 
						rb.getString("Screen.error.title.txt"),
						e);
				}   
            }else if (uiProperties.getActionType() ==  ContextActionHelper.ACTION_TYPE.ENVIRONMENT) {
			 	// A true result means the rename is blocked and the reason has already been shown,
			 	// so nothing else happens.
			 	try {
                	if (!checkIfEnvironmentExists(projectName.getText().trim())){						                          
                		CodeExecutor process = new CodeExecutor() {
                    
		                    public void run() {

		                            dialog.dispose();
		                            try {
			                                // The first argument is passed as null, and the
			                                // environment is identified by currentName.
			                                adapter.renameEnvironment(null,currentName, projectName.getText().trim());
		                            } catch (ForecastingAuthorizationException e) {
										logger.debug("Exception encountered", e); //$NON-NLS-1$
										String args[] = {currentName};
										if (!PluginErrorHandler.handleException(e)){
 										GenericOptionPane.showErrorDialog(
										        dialog,
										        MessageFormat.format(rb.getString("RenameScreen.renameEnvironment.error.txt"),args),
										        Utils.getResourceString(rb, "Screen.error.title.txt"), e);
										}
								    } catch (ForecastingSessionException e) {
										logger.debug("Exception encountered", e); //$NON-NLS-1$
										String args[] = {currentName};
										if (!PluginErrorHandler.handleException(e)){
 										GenericOptionPane.showErrorDialog(
										        dialog,
										        MessageFormat.format(rb.getString("RenameScreen.renameEnvironment.error.txt"),args),
										        Utils.getResourceString(rb, "Screen.error.title.txt"), e);
										}
								    } catch (Exception e) {
										// Any other failure gets the same environment error
										// message as the two cases above.
										logger.debug("Exception encountered", e); //$NON-NLS-1$
										String args[] = {currentName};
										if (!PluginErrorHandler.handleException(e)){
 										GenericOptionPane.showErrorDialog(
										        dialog,
										        MessageFormat.format(rb.getString("RenameScreen.renameEnvironment.error.txt"),args),
										        Utils.getResourceString(rb, "Screen.error.title.txt"), e);
										}
								    }

		                    }

		                };
		                
		                BusyStateIndicator.setBusy(true, rb.getString("BusyStateIndicator.renameEnv.txt"),
											rb.getString("RenameScreen.environmentInUse.title.txt"),
											process);
            		}   			    
                }catch (ForecastingSessionException e) {
                    logger.debug("Exception encountered", e); //$NON-NLS-1$
                    String args[] = {currentName};
					if (!PluginErrorHandler.handleException(e)){
                	
                    GenericOptionPane.showErrorDialog(
												dialog,
												MessageFormat.format(rb.getString("RenameScreen.renameEnvironment.error.txt"), args),
												Utils.getResourceString(rb, "Screen.error.title.txt"),
												e);
					}
                }      
		    }
        }
    }

	/**
	 * Not used.
	 */
    protected void doCustomSetEditable() {
        // Not used.
    }

    /**
     * Returns the AWT component for this user interface.
     * 
     * @return The view component.
     */
    public Component getViewComponent() {
        // validateData uses this panel to find the enclosing dialog.
        return mainPanel;
    }

	/**
	 * If the selected project is locked, PROJ_IN_USE is returned. If the new
	 * name is registered in the current environment, REGISTERED_PROJ is
	 * returned. If a project with the new name exists but is unregistered, the
	 * user is asked whether to overwrite it; NONE is returned if so, otherwise
	 * UNREGISTERED_PROJ.
	 * 
	 * @param newProjectName the new project name
	 * @param checkSelf not used
	 * @return None, Registered, Unregistered, or In Use
	 */
	private int checkIfProjectExists(String newProjectName, boolean checkSelf)
			throws ForecastingSessionException, AdminClientException {
		// Parent for every message shown below; the checks run in order, and each one can end the
		// method.
		final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);
		String[] args = { currentName };
		String[] unregisteredProjs;
		ProjectDescription proj;
		int response;
		String message = MessageFormat.format(
				rb.getString("RenameScreen.projectInUse.txt"), args);

		
		// Check if selected project is in use
		proj = adapter.getProjectDescription(
				adapter.getCurrentEnvironmentName(), currentName, true);
		// A locked source project blocks the rename, and the message names the current project.
		if (proj != null && proj.isLocked()) {
		    GenericOptionPane.showMessageDialog(dialog, message,
			    rb.getString("Screen.error.title.txt"),
				    		 JOptionPane.ERROR_MESSAGE);
			return PROJ_IN_USE;
		}
		
		// Check if project is registered
				args[0] = newProjectName;
				// args is reused and now holds the new name, so the unregistered-project message
				// further down also names the new name.
				message = MessageFormat.format(
						rb.getString("RenameScreen.projectExists.message.fmt.txt"), args);
				proj = adapter.getProjectDescription(
						adapter.getCurrentEnvironmentName(), newProjectName, true);
				
				// Any description returned for the new name in the current environment means that
				// name is already registered.
				if (proj != null) {
			    GenericOptionPane.showMessageDialog(dialog, message,
				    rb.getString("Screen.error.title.txt"),
					    		 JOptionPane.ERROR_MESSAGE);
					return REGISTERED_PROJ;
				}
		
		// Check if project is unregistered
		unregisteredProjs = adapter.getUnregisteredProjects(adapter
				.getCurrentEnvironmentName());
		// List.contains matches exactly and is case-sensitive, unlike the other name checks: an
		// unregistered "Sales" is not found when "sales" is entered.
		if (Arrays.asList(unregisteredProjs).contains(newProjectName)) {
			message = MessageFormat.format(
					rb.getString("RenameScreen.unregisteredprojectExists.message.fmt.txt"), args);
			String[] buttons = {
					rb.getString("CopyScreen.overwriteButton.txt"),
					rb.getString("CopyScreen.cancelButton.txt") };
			response = GenericOptionPane.showOptionDialog(
					dialog,
					message,        
					rb.getString("CopyScreen.overwriteProject.title.txt"), JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE, null, buttons, buttons[0]);
			// Only Overwrite (index 0) counts as consent to overwrite.
			if (response == 0) {
				// Consent to overwrite returns NONE, so doAction goes on to its own Rename
				// confirmation.
				return NONE;
			} else
				return UNREGISTERED_PROJ;
		}

		// No lock and no clash with a registered or unregistered project.
		return NONE;
	}
	
	 /**
	  * Returns true when the rename must be blocked, showing a message each time. This happens if
	  * the current environment is in use, if the new name matches the current one ignoring case,
	  * or if it matches any cached environment name ignoring case.
	  */
	 private boolean checkIfEnvironmentExists(String newEnvName)
	 	throws ForecastingSessionException {
	   
        final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(mainPanel);
	   
	   	 if (adapter.checkIfEnvInUse(currentName)) {
                String[] args = { currentName };
                String message = MessageFormat.format(rb.getString("Screen.error.environmentLocked.message.txt"), args);
                GenericOptionPane.showMessageDialog(
			                                dialog, 
			                                message, 
			                                rb.getString("Screen.error.title.txt"),
			                                JOptionPane.ERROR_MESSAGE);
               return true;
		  }
		  
		  // For example, "prod" against a current name of "Prod" counts as unchanged.
		  if (newEnvName.equalsIgnoreCase(currentName) ) {									                                      				
			  GenericOptionPane.showMessageDialog(
							dialog,                                      
							rb.getString("RenameScreen.duplicateEnvironment.message.txt"),     
							rb.getString("Screen.error.title.txt"),      
							JOptionPane.WARNING_MESSAGE);
			  return true;
		  } 
		  
		 // Checks the list captured at construction. The current environment would also match
		 // here, but the check above has already caught that case.
		 for(int i=0; i < envDescription.length ; i++){
			if (envDescription[i].getName().equalsIgnoreCase(newEnvName) ) {									                                      				
				GenericOptionPane.showMessageDialog(
							dialog,                                      
							rb.getString("RenameScreen.environmentInUse.message.txt"),     
							rb.getString("Screen.error.title.txt"),      
							JOptionPane.WARNING_MESSAGE);
				return true;			
			}    
		  }
		    
      return false;
      
	}
	 
	/**
	 * @return the environment descriptions from the adapter
	 */
	public EnvironmentDescription[] getEnvironmentDescriptions()
			throws AdminClientException {
		EnvironmentDescription[] environments = null;

		// Called from the constructor; an AdminClientException from the adapter propagates to the
		// caller.
		environments = adapter.getEnvironmentDescriptions();
		return environments;
	}

	/**
	 * Inserts and removals both re-evaluate the OK button; attribute-only changes are ignored.
	 */
	class MyDocumentListener
	implements javax.swing.event.DocumentListener {

		public void insertUpdate(javax.swing.event.DocumentEvent e){
			enableOkButton();
		}

		public void removeUpdate(javax.swing.event.DocumentEvent e){
			enableOkButton();
		}

		public void changedUpdate(javax.swing.event.DocumentEvent e){
		}
	}
	
	public void enableOkButton(){
		// OK is disabled when the text is blank after trimming, or equals currentName ignoring
		// case without trimming. So "Sales " against "Sales" enables OK, and validateData then
		// rejects it after trimming.
		if((projectName.getText() == null || projectName.getText().trim().length()== 0) || (projectName.getText().equalsIgnoreCase(currentName))){
			buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);	
		}
		else{
			buttonPanel.getButton(ButtonPanel.OK).setEnabled(true);
		}
	}
}
