/*
 * A wizard page where the user enters a project name and a folder on the currently selected
 * workspace server, with a Browse button that opens a remote folder selector on that server. When
 * the page is left going forward, it saves the name, asks the remote file service whether that
 * folder already exists, asks the user to confirm if it does, and then saves the path. Both the
 * existence check and the browser prompt for credentials when the stored ones are rejected, and
 * store the new ones on the wizard. The default location comes from the server's properties and
 * can be locked.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.ActionProviderViewInterface;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.exception.EMUserLoginException;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.LimitDocumentText;
import com.ralnoro.analytics.eminer.visuals.LoginCallbackHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.models.remotefileselector2.rmi.AddFolderCommand;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.models.remotefileselector2.rmi.RenameCommand;
import com.ralnoro.swing.visuals.remotefileselector2.IFileServiceSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.rmi.IFileServiceRmiSelectorPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Page state is the two text fields and the Browse button; every wizard interaction goes through
 * the ProjectWizard cast of the inherited wizard field.
 */
public class ServerDirectoryPage extends AbstarctProjectPage 
                    {


	/**
	 * Its enabled state is kept in step with locationTextField by setupPath.
	 */
	private JButton btnBrowse;
	/**
	 * Read trimmed into the wizard's project name on forward navigation; an empty trimmed value
	 * fails validation.
	 */
	private JTextField projectNameTextField;
	/**
	 * Holds the server folder in which the project will be created; filled by setupPath, by the
	 * user, or by the remote folder selector.
	 */
	private JTextField locationTextField;

	

	/**
	 * pageDefaultKey dereferences both text fields, so they must already exist by the time the
	 * super constructor returns.
	 */
	public ServerDirectoryPage(Wizard wizard) {
		super(wizard);
		pageDefaultKey();

	}
	/**
	 * Same as the single-argument constructor, but also passes param through to the base page.
	 */
	public ServerDirectoryPage(Wizard wizard, String  param) {
		super(wizard, param);
		pageDefaultKey();

	}
	public String getStatusImage()
	{
		return super.getStatusImage();
	}
	/**
	 * Pressing Enter in either text field triggers the Next/Finish button.
	 */
	public void pageDefaultKey()
	{
		// Both listeners react in keyPressed, so one Enter press clicks the Next/Finish button
		// once, running the same path as a mouse click, including hidePage.
		projectNameTextField.addKeyListener(new KeyListener()
			{
				public void keyPressed(KeyEvent e)
				{
					if (e.getKeyCode()==KeyEvent.VK_ENTER)
					{
						((ProjectWizard) wizard).getButtonPanel().getButton("Next/Finish").doClick();
					}
				}
				public void keyReleased(KeyEvent e){}
				public void keyTyped(KeyEvent e){}
			});
		
		locationTextField.addKeyListener(new KeyListener()
			{
				public void keyPressed(KeyEvent e)
				{
					if (e.getKeyCode()==KeyEvent.VK_ENTER)
					{
						((ProjectWizard) wizard).getButtonPanel().getButton("Next/Finish").doClick();
					}
				}
				public void keyReleased(KeyEvent e){}
				public void keyTyped(KeyEvent e){}
			});
		
	}

	/**
	 * Called by the wizard to show this page.
	 *
	 * @param stepThisVisitCount   visit count passed by the wizard
	 */

	public void showPage(int stepThisVisitCount)
	{
		((ProjectWizard) wizard).getButtonPanel().getButton("Cancel").setVisible(true);
        
		// The work is queued on the event thread so the default path refresh and the focus request
		// run after the wizard has finished switching pages. setupPath runs only when the server
		// chosen on the earlier step has changed, so a location the user typed survives revisits
		// otherwise.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
		
        //when step1 server is changed, step2 should change it default path
        if(((ProjectWizard) wizard).serverNameChanged())
        {
            setupPath();
        }	
        projectNameTextField.setRequestFocusEnabled(true);
        projectNameTextField.requestFocus();
		}});
	}


	/**
	 * Called by the wizard when leaving this page.
	 *
	 * @param direction   the navigation direction; 2 moves forward
	 * @return  true to allow the page switch to complete,
	 *          false to prevent the switch from completing.
	 *
	 */

	public boolean hidePage(int direction)
	{
		String projName = null;
        String projPath = null;
        
        ((ProjectWizard) wizard).setServerName(((ProjectWizard) wizard).getServer().getName());
        
        // The base class decides validity; the project-specific saving below runs only when it
        // allows the switch.
        boolean returnValue = super.hidePage(direction);

        
		//if valid and moving forward, save the data.
		if( (returnValue) && (direction == 2))
		{
            // The name is stored before the existence check, so it is kept even if the user then
            // declines to overwrite.
            projName = this.projectNameTextField.getText();
            if(projName != null)
            {
                ((ProjectWizard) wizard).setProjectName(projName.trim());
            }

			// The existence check can show a credential prompt and a confirm dialog. Any cancel or
			// headless failure there keeps the wizard on this page.
			try
			{
				if(isProjectExist())			
				{
					int retnVal = JOptionPane.showConfirmDialog(this, 
																RB.getString("message.project.exist.filesystem.txt"), 
																RB.getString("title.project.exist.filesystem.txt"), 
																JOptionPane.YES_NO_OPTION);
					//don't let user to hop to the next page.
					if(retnVal != JOptionPane.YES_OPTION)
					{
						// Declining the overwrite blocks navigation before the project path is
						// stored.
						return false;
					}
					
				}
			}
			catch (HeadlessException e)
			{
				return false;
			}
			catch (EMrfsCancelException eNRFSCancel)
			{
				return false;
			}


            //set focus to the next/finish button
			((ProjectWizard) wizard).getButtonPanel().getButton("Next/Finish").requestFocus();


            // The path is stored only after the existence check has passed or the user has
            // confirmed.
            projPath = this.locationTextField.getText();
            if(projPath != null)
            {
                ((ProjectWizard) wizard).setProjectPath(projPath.trim());
            }

        }
		// For backward moves this is just the base class's result; nothing from this page is
		// saved.
		return returnValue;
	}

    /**
    * Checks whether a folder with the entered project name already exists
    * under the entered location on the server. Prompts for credentials if
    * the login fails.
    * @return boolean value of true if the project exist and false if it does
    * not exist.
    */
    private boolean isProjectExist() throws EMrfsCancelException
    {
		// Stays false whenever the lookup cannot be done, so an unreachable server does not block
		// the wizard.
		boolean exist = false;
		
        String projectName = this.projectNameTextField.getText(); 
        String projectLocation = this.locationTextField.getText(); 


		// With a blank name or location there is nothing to look up, so the check reports "does
		// not exist" without contacting the server.
		if(projectName == null || projectName.trim().length() <= 0 ||
		projectLocation == null || projectLocation.trim().length() <=0)
		{
			return exist;
		}
		
		RemoteFileServiceModelRmi rfsModel = null;
		String serverName = null;
			
			try
			{
 
				serverName= ((ProjectWizard)wizard).getServer().getName();
				// The first attempt uses whatever credentials the wizard already holds; only a
				// login rejection leads to the prompt below.
				rfsModel = Main.em.getRFSFileModel(serverName, ((ProjectWizard)wizard).getUserCredentialOptions());	
                exist = rfsModel.isExistingSubFolder(projectLocation, projectName);
			}
			catch (EMUserLoginException eLoggin)
			{

				// Keeps prompting until a lookup with the entered credentials succeeds. A retry that
				// fails with a login error loops back to the prompt; any other failure is reported.
				while(true)
				{

					// Fresh callbacks are built on each pass so values from a rejected attempt are
					// not reused. The third callback offers a default authentication domain.
					Callback[] callbacks= new Callback[3];
					NameCallback ncb= new NameCallback(RB.getString("label.user.name"));
					PasswordCallback pcb= new PasswordCallback(RB.getString("label.user.password"), false);
					TextInputCallback tcb= new TextInputCallback(RB.getString("label.user.auth.domain"), RB.getString("label.user.auth.domain.default"));
						
					String sasServerUserId = null;
					String sasServerPassword = null;
					String sasServerAuthDomain = null;
						
					callbacks[0]= ncb;
					callbacks[1]= pcb;
					callbacks[2]= tcb;
						
											
					// Any exception from the handler is ignored, which leaves the user id null and
					// cancels below.
					CallbackHandler handler= new LoginCallbackHandler(serverName);
											
					try
					{
						handler.handle(callbacks);
					
						sasServerUserId = ncb.getName();
						char[] passwordChars = pcb.getPassword();
                                                sasServerPassword = new String(passwordChars);
						sasServerAuthDomain =tcb.getText();
					}
					catch (Exception eInner)
					{

					}
					
	
														
					if(sasServerUserId == null)
					{
						// A null user id means the login handler failed or was dismissed. Throwing
						// here ends the retry loop without a lookup.
						throw (new EMrfsCancelException(RB.getString("message.valid.userid.password")));
					}
	
					// The entered credentials are stored on the wizard before they are tried, so
					// later server calls reuse them even if this lookup ends in another error.
					Map<String, String> options = new HashMap<String, String>();
					options.put("SASServerUserId", sasServerUserId);
					options.put("SASServerPassword", sasServerPassword);
					options.put("SASServerAuthDomain", sasServerAuthDomain);
	
					((ProjectWizard) wizard).setUserCredentialOptions(options);
						
					try
					{
						 // Success ends the loop. A further login rejection falls through the
						 // catch and prompts again.
						 RemoteFileServiceModelRmi rmiModel = Main.em.getRFSFileModel(serverName, options);
						 exist = rmiModel.isExistingSubFolder(projectLocation, projectName);
						break;
					}
					catch (Exception eRetryInner)
					{
						// A non-login failure is shown to the user and turned into a cancel, which
						// hidePage turns into staying on the page.
						if (!(eRetryInner instanceof EMUserLoginException))
						{
							ExceptionHandler.handle(eRetryInner);
							throw new EMrfsCancelException();
						}
					}
				}
			}
			catch (java.lang.Exception eouter)
			{
			}

		// Failures of the first attempt other than a login rejection end up here with exist still
		// false.
		return exist;
	}
	
    /** Method for returning the value associated with the page to
     *	store in the wizard model.
     *
     *  @return object to store in wizard model
     */
    protected Object getWizardValueForPage()
    {
		// Returns the untrimmed location text, or null when either field is blank after trimming.
		if(projectNameTextField.getText().trim().equals("") || locationTextField.getText().trim().equals(""))
			return null;

		return this.locationTextField.getText();
    }

    /** Method to generate the validation message for this page
     *
     */
    
    protected String getValidationMessage()
    {
		// Checks run in a fixed order: a blank name is reported before a blank location. If both
		// are filled, a generic properties message is returned.
		if(projectNameTextField.getText().trim().equals(""))
		{
           	return(RB.getString("messages.projectname.blank.error.txt"));
		}
		if(locationTextField.getText().trim().equals(""))
		{
           	return(RB.getString("messages.serverdir.blank.error.txt"));
		}
		
		return RB.getString("messages.projectprop.blank.error.txt");
		
    }

	
    /**
     * The Browse listener is attached after the base initialisation. Any failure, including a
     * cancelled login, is reported as a single error message, with the cause's text appended.
     */
    protected void initComponents()
    {
        super.initComponents();
		btnBrowse.addActionListener(new ActionListener()
									{
										public void actionPerformed(ActionEvent ae)
										{
											try
                                            {
                                                showRFSDialog2();
                                            }
											catch (Exception e)
                                            {
                                                ExceptionHandler.handle(RB.getString("messages.serverdir.rfs2.error.txt")
																				 + " " + e.getLocalizedMessage());
                                            }
										}
									});
    }

    /**
     * Opens a modal remote folder selector on the wizard's server, starting at the typed location.
     * If the user confirms a choice, its first returned entry is copied into the location field.
     */
    private void showRFSDialog2() throws Exception
	{
        /*show RFS and return the selected path and then set it into the 
        location text field*/
        
        RemoteFileSelectorDialog rfsDialog; 
        boolean showDirectoriesOnly;
        String rfsDialogTitle;

		
		
        //Initial path
		String initialPath = locationTextField.getText().trim();
		((ProjectWizard)wizard).getServer().getID();
		// Stays null only if no connection succeeds, and every such path throws before the model
		// is used.
		RemoteFileServiceModelClientImpl model = null;
		String serverName = ((ProjectWizard)wizard).getServer().getName();
		
			RemoteFileServiceModelRmi rfsModel = null;
			// It uses the same credential flow as isProjectExist, except that here any retry
			// failure silently prompts again. Any other failure of the first attempt becomes a
			// cancel that the Browse listener reports.
			try
			{
				
				rfsModel = Main.em.getRFSFileModel(serverName, ((ProjectWizard)wizard).getUserCredentialOptions());	
				model = new RemoteFileServiceModelClientImpl(rfsModel);
			}
			catch (EMUserLoginException eLoggin)
			{

				// The loop ends only after a successful connection, or when the handler yields no
				// user id and the method throws.
				while(true)
				{

					Callback[] callbacks= new Callback[3];
					NameCallback ncb= new NameCallback(RB.getString("label.user.name"));
					PasswordCallback pcb= new PasswordCallback(RB.getString("label.user.password"), false);
					TextInputCallback tcb= new TextInputCallback(RB.getString("label.user.auth.domain"), RB.getString("label.user.auth.domain.default"));
						
					String sasServerUserId = null;
					String sasServerPassword = null;
					String sasServerAuthDomain = null;
						
					callbacks[0]= ncb;
					callbacks[1]= pcb;
					callbacks[2]= tcb;
						
											
					CallbackHandler handler= new LoginCallbackHandler(serverName);
											
					try
					{
						handler.handle(callbacks);
					
						sasServerUserId = ncb.getName();
						char[] passwordChars = pcb.getPassword();
                                                sasServerPassword = new String(passwordChars);
						sasServerAuthDomain =tcb.getText();
					}
					catch (Exception eInner)
					{

					}
					
	
														
					if(sasServerUserId == null)
					{
						throw (new EMrfsCancelException(RB.getString("message.valid.userid.password")));
					}
	
					Map<String, String> options = new HashMap<String, String>();
					options.put("SASServerUserId", sasServerUserId);
					options.put("SASServerPassword", sasServerPassword);
					options.put("SASServerAuthDomain", sasServerAuthDomain);
	
					((ProjectWizard) wizard).setUserCredentialOptions(options);
						
					try
					{
						 // Any exception here, login-related or not, is swallowed and the loop
						 // prompts again.
						 RemoteFileServiceModelRmi rmiModel = Main.em.getRFSFileModel(serverName, options);
						 model = new RemoteFileServiceModelClientImpl(rmiModel);
						
						break;
					}
					catch (Exception eRetryInner)
					{
					}
				}
			}
			catch (java.lang.Throwable eouter)
			{
				// The retry loop's own cancel exception is not caught here, because exceptions
				// thrown from a catch clause bypass the sibling clauses of the same try.
				throw (new EMrfsCancelException());
			} 
		
        // verify if the directory already exist.
        boolean isFolderExist = model.isExistingFileItem(initialPath,"");
        
        //if the directory does not exist, start from an empty initial path
        if(!isFolderExist)
        {
            // A location that is not an existing item on the server is not used as the start
            // point; the selector opens from its empty-path default instead.
            initialPath = "";
        }
			
        // Left empty, so the selector gets no file type filters; showDirectoriesOnly and
        // rfsDialogTitle are set below.
        Map filterTypes = new LinkedHashMap();


        showDirectoriesOnly = true;
        rfsDialogTitle = RB.getString("serverdir.title.txt");
		IFileServiceSelectorPanel iFilePanel = new IFileServiceRmiSelectorPanel();
		iFilePanel.initialize(initialPath, model, "REMOTE_FILE_SELECTOR2_COMPOSITE_SUPPORT", filterTypes);
		((IFileServiceRmiSelectorPanel)iFilePanel).setupRmiActions();
		// Single selection, so at most the first returned entry matters below.
		iFilePanel.setSelectionMode(2);
		iFilePanel.setMultiSelectionEnabled(false);
		
		SwingActionProvider ap=iFilePanel.getActionProvider();
		BaseAction addFolderAction= ap.getDefaultAction(iFilePanel.getActionSupportType(), "TOOLBAR_AREA","ADD_FOLDER_ACTION" );
        addFolderAction.setCommand(new AddFolderCommand());


	 // Only the context actions of the data cells are tailored. Cut and paste are removed from
	 // their order list, while rename and delete get their own command and strategy.
	 ActionOrderList alist = ap.getActionOrderList(iFilePanel.getActionSupportType(), (ActionProviderViewInterface) iFilePanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");
		 
		 alist.remove("CUT_ACTION");
		 alist.remove("PASTE_ACTION");
		 BaseAction renameFolderAction= ap.getDefaultAction(iFilePanel.getActionSupportType(), "DATA_CELL_AREA", "RENAME_ACTION" );
		 renameFolderAction.setCommand(new RenameCommand());

		BaseAction  deleteAction= ap.getDefaultAction(iFilePanel.getActionSupportType(), "DATA_CELL_AREA", "DELETE_ACTION" );
		// Delete is routed through IfileDeleteStrategy, built with true and a
		// SwingRemoteFileActionUtil.
		deleteAction.setActionStrategy(new IfileDeleteStrategy(true, new SwingRemoteFileActionUtil()));
		
	   boolean modal = true;
		
	   // The dialog is modal, so setVisible blocks until the user closes it, and the panel's state
	   // can be read straight afterwards.
	   rfsDialog = new RemoteFileSelectorDialog(JOptionPane.getFrameForComponent(this),
                                                                             rfsDialogTitle,
                                                                             modal,
                                                                             2,
                                                                             iFilePanel);

        rfsDialog.setVisible(true);
		
        // A cancelled dialog leaves the location field unchanged.
        if(!iFilePanel.isCancelled())
		{
			List rtnList = iFilePanel.getReturnedInformation(true);
            // An empty returned list also leaves the field unchanged; only a non-null first entry
            // is written, as its toString.
            if (rtnList.size() > 0)
            {
                // get the object(s) selected
                Object info = rtnList.get(0);
                // put the path into the location field
                if (info != null)
                {
                    locationTextField.setText(info.toString());
                }
            }        
		}
        
    }

    
	/**
	 * Builds the name field above and the location row, with Browse on the east, in the centre.
	 * Then it fills in the default location.
	 */
	public JComponent createPageComponents()
    {
        JPanel mainPanel = new JPanel();
		
        mainPanel.setLayout(new BorderLayout());

		//the textfield where the user enters the project name
		JPanel namePanel = new JPanel();

		projectNameTextField = new JTextField();
		// The name field gets a LimitDocumentText document built with 60; the location field keeps
		// the default document.
		projectNameTextField.setDocument(new LimitDocumentText(60));
		namePanel.setLayout(new BorderLayout());
        namePanel.add(projectNameTextField);
        namePanel.setBorder(BorderFactory.createTitledBorder(RB.getString("label.page2.projectname.txt")));
         
		
		
		//The server location where the project will be created
		locationTextField = new JTextField();
		btnBrowse = new JButton();
		VisualUtilities.setup(btnBrowse, RB.getString("label.browse.txt"));
		
		JPanel prjPlacePanel = new JPanel();
		prjPlacePanel.setLayout(new BorderLayout());
		prjPlacePanel.add(locationTextField, BorderLayout.CENTER);
		prjPlacePanel.add(btnBrowse, BorderLayout.EAST);
        
        prjPlacePanel.setBorder(BorderFactory.createTitledBorder(RB.getString("label.page2.serverdir.txt")));

		mainPanel.add(namePanel, BorderLayout.NORTH);
		mainPanel.add(prjPlacePanel, BorderLayout.CENTER);
        
        // Must run after both locationTextField and btnBrowse are created, because setupPath
        // writes to both.
        setupPath();

        return( mainPanel);
    }

    /**
     * Resets the location field from the server's properties and applies the lock setting. Any
     * text the user typed is overwritten, which is why showPage calls this only when the server
     * changed.
     */
    private void setupPath()
    {
		String defaultPath = null;
		boolean defaultPathEnforced = false;
		
        //Project path creation
		WorkspaceServer s = ((ProjectWizard)wizard).getServer();
		try
		{
			Map properties;
			properties = s.getProperties();
		
			// A present but empty EM_PROJECT_ROOT is used as is, which leaves the location field
			// empty.
			if(properties.containsKey("EM_PROJECT_ROOT"))
			{
				defaultPath = (String)properties.get("EM_PROJECT_ROOT");
				// The user id placeholder is filled with the session user id after its domain is
				// stripped.
				if(defaultPath != null && defaultPath.length()>0)
				{
					String userid = Main.session.getUserid();
					userid= Utility.stripDomainFromUsername(userid);
					defaultPath = getDefaultPath(defaultPath, userid);
				}
			}
			if(properties.containsKey("EM_ENFORCE_PROJECT_LOCATION"))
			{
				String str = (String)properties.get("EM_ENFORCE_PROJECT_LOCATION");
				// Only "Y" in any case locks the location. Any other value, or a missing key,
				// leaves the field editable.
				defaultPathEnforced = "Y".equalsIgnoreCase(str);
			}
		}
		catch (Throwable e)
		{
			ExceptionHandler.handle(e);
			// On failure the field text and the enabled states are left as they were.
			return;
		}

		if(defaultPath != null)
		{
			locationTextField.setText(defaultPath);
		}
		else
		{
			locationTextField.setText("");
		}
		// Locking disables both the field and Browse, so the user cannot pick another folder with
		// the selector either.
		locationTextField.setEnabled(!defaultPathEnforced);
		
		// The browse button follows the enabled state of the location field.
		btnBrowse.setEnabled(locationTextField.isEnabled());
    }
    	
    /**
     * Returns an empty title; the page's text comes from getLabelMessage.
     */
    public String createPageComponentsTitle()
    {
        return("");
    }

    public String getLabelMessage()
    {
        return(RB.getString("messages.page2.serverdir.txt"));
    }

	// Replaces the &SYSUSERID placeholder (any case) in the path with the user id.
	private String getDefaultPath(String path, String userid)
	{
		// The search is done on an upper-cased copy, so the index of the first placeholder in any
		// case is found in the original path.
		int bMatch = path.toUpperCase().indexOf("&SYSUSERID");
		if(bMatch < 0)
			return path;
		
		// Takes the placeholder exactly as spelled at that position; the length of "&SYSUSERID" is
		// 10.
		String replaceString = path.substring(bMatch, bMatch+10);
		
		// Every occurrence with that same spelling is replaced. For example, "/em/&sysuserid" with
		// user id "jdoe" gives "/em/jdoe". quoteReplacement keeps a "$" or "\" in the user id
		// literal.
		String returnPath = path.replaceAll(replaceString, java.util.regex.Matcher.quoteReplacement(userid));
		
		return returnPath;
	}

}
