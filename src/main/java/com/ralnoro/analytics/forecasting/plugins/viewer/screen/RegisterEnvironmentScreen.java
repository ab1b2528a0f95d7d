/*
 * Builds a dialog panel that collects a new environment's name, description, host, location
 * folder, report folder and auto-register flag, and registers the environment through the plugin
 * adapter. The constructor calls createUI to build the widgets and wire the button and document
 * listeners, then attaches help topics. Typing into the name or location field calls
 * enableOkButton through MyDocumentListener, so OK stays disabled until both fields hold text.
 * Pressing OK runs doAction, which calls validateData and then envexists against the adapter's
 * known environments. Only a VALID_ENTRY result closes the dialog and calls registerEnvironment,
 * either behind a busy window or directly on the calling thread.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ForecastSMCHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.Utils;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Screen for registering an environment: its name, description, host, location,
 * report folder and whether projects are registered automatically.
 */
public class RegisterEnvironmentScreen extends AbstractPluginScreen {
	
	private static Logger logger = Logger.getLogger(RegisterEnvironmentScreen.class);
	private JPanel mainPanel;
	/**
	 * Null when the one-argument constructor is used; doAction then finds no parent window,
	 * creates no busy window and falls back to a wait cursor on the dialog.
	 */
	ScreenProperties screenProperties = null;
	
	private static ResourceBundle rb = java.util.ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");
		
	ButtonPanel m_buttonPanel = null;
	JTextField m_envTextField = null;
	JTextField m_reportTextField = null;
	JComboBox m_hostNameCb = null;
	JCheckBox m_registerCb = null;
	JTextField m_envLocationField = null;
	JTextArea m_envDescription = null;
    /**
     * Result codes returned by envexists and tested by doAction; VALID_ENTRY (0) means neither the
     * name nor the host and location pair is taken.
     */
    private static int DUPLICATE_ENV_NAME = 1;
    private static int DUPLICATE_ENV_LOCATION = 2;
    private static int VALID_ENTRY = 0;

	/**
	 * <p>
	 * Constructor used to create a instance of RegisterEnvironmentScreen class.
	 * @param adapter
	 * @throws SMCPluginException
	 */
	public RegisterEnvironmentScreen(PluginAdapter adapter) throws SMCPluginException {
        // The cast picks the two-argument constructor and passes no screen properties.
        this(adapter, (ScreenProperties) null);
    }
		
	/**
	 * <p>
	 * Constructor used to create an instance of RegisterEnvironmentScreen class.
	 * @param adapter - reference to plugin adapter.
	 * @param uiProp - reference to screen properties, including the parent component.
	 * @throws SMCPluginException
	 */
	public RegisterEnvironmentScreen(PluginAdapter adapter, ScreenProperties uiProp) throws SMCPluginException {
        super(adapter);
        // Stored before createUI runs, so the UI and later doAction calls can read the parent
        // component.
        screenProperties = uiProp; 
        createUI();
        setResizeable(false);
        setTitle(Utils.getResourceString(rb,"EnvironmentScreen.registerTitle.txt"));
        
        // Help wiring is skipped when no broker is available; the HELP button's own listener does
        // nothing, so this broker supplies the help behaviour.
        HelpBroker hb = ForecastSMCHelp.getHelpBroker();
        if (hb != null) {
            hb.enableHelpOnButton(m_buttonPanel.getButton(ButtonPanel.HELP), "registerenvirondlg", null);
            hb.enableHelpKey(mainPanel, "registerenvirondlg", null);
        }
	}
	
	/**
	 * To create the content of the UI panel.
	 * @throws SMCPluginException
	 */
	private void createUI() throws SMCPluginException
	{
		mainPanel = new JPanel(new BorderLayout( 0, 0));
		mainPanel.setBorder(BorderFactory.createEmptyBorder( 9, 9, 9, 9));
		
		
		// first enter the name of the environment
		JLabel enviromentLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentScreen.envName.txt")));
        enviromentLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentScreen.envName.txt")));
        m_envTextField = new JTextField(25);
        enviromentLabel.setLabelFor(m_envTextField);
		
        JLabel enviromentDescLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentScreen.envDescription.txt")));
        enviromentDescLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentScreen.envDescription.txt")));
		m_envDescription = new JTextArea(3,25);
		m_envDescription.setLineWrap(true);
		m_envDescription.setWrapStyleWord(true);
		JScrollPane envScrollDescription = new JScrollPane(m_envDescription);
		enviromentDescLabel.setLabelFor(m_envDescription);
		
        JLabel hostNameLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentScreen.hostname.txt")));
        hostNameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentScreen.hostname.txt")));
		String[] workSpaceServers = null;
		// A null server list becomes an empty array, giving an empty combo box whose selected item
		// is null.
		workSpaceServers = adapter.getHostServers();
		if (workSpaceServers == null)
			workSpaceServers = new String[0];
		m_hostNameCb = new JComboBox(workSpaceServers);
		hostNameLabel.setLabelFor(m_hostNameCb);

	
        JLabel envFolderLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentPropScreen.location.txt")));
        envFolderLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentPropScreen.location.txt")));
        m_envLocationField = new JTextField(25);
        envFolderLabel.setLabelFor(m_envLocationField);
        
		JButton btnBrowse1 = new JButton(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentPropScreen.browse.txt")));
		btnBrowse1.setMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentPropScreen.browse.txt")));
		btnBrowse1.addActionListener(new ActionListener()
	    {
	        public void actionPerformed(ActionEvent event)
	        {	
	        	// The browse dialog lists folders on whichever host is selected at click time, so
	        	// changing the host first changes what can be browsed.
	        	String serverName = (String) m_hostNameCb.getSelectedItem();
	        	JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());
	        	RemoteFileSelectorHelper remoteFileSelectorHelper = adapter.getSession().getRemoteFileSelectorHelper();
	        	// Only the first returned path is used; a null or empty result leaves the location
	        	// field unchanged, which also keeps the OK state as it was.
	        	List<String> res = remoteFileSelectorHelper.browseWorkspaceFileSystem(serverName,dialog,rb.getString("Environment.RFS.title.txt"),true, 2, RemoteFileSelectorHelper.SelectorMode.FOLDERS, true, false, null, null, "");
	        	if (res != null && res.size() > 0) {
	        		m_envLocationField.setText(res.get(0));
	        	}
	        }
	     });
		
        JLabel reportFolderLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentPropScreen.reports.txt")));
        reportFolderLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentPropScreen.reports.txt")));
        m_reportTextField = new JTextField(25);
        // The report folder starts filled in, so only the name and location fields gate the OK
        // button.
        m_reportTextField.setText("/Shared Data");
        reportFolderLabel.setLabelFor(m_reportTextField); 
        
		JButton btnBrowse = new JButton(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentScreen.browse.txt")));
		btnBrowse.setMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentScreen.browse.txt")));
		btnBrowse.addActionListener(new ActionListener()
		    {
		        public void actionPerformed(ActionEvent event)
		        {	
		        	JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());
		        	RemoteFileSelectorHelper remoteFileSelectorHelper = adapter.getSession().getRemoteFileSelectorHelper();

		        	//obtain the current thread's context classloader 
		        	ClassLoader previousLoader = Thread.currentThread().getContextClassLoader(); 
                    try { 
                            //use this class's classloader as the context classloader while browsing
                            Thread.currentThread().setContextClassLoader(RegisterEnvironmentScreen.class.getClassLoader()); 
		        	List<String> res = remoteFileSelectorHelper.browseSASFolders(dialog,rb.getString("Report.RFS.title.txt"),true, 2, RemoteFileSelectorHelper.SelectorMode.FOLDERS, true, false, null, null, "");
		        	if (res != null && res.size() > 0) {
		        		m_reportTextField.setText(res.get(0));
		        	}
                    } finally { 
                            //restore the previous context classloader
                            Thread.currentThread().setContextClassLoader(previousLoader); 
                    }
		        }
		     });
		
		m_registerCb = new JCheckBox(rb.getString("EnvironmentScreen.autoregisterProjectFlag.txt"));

        m_buttonPanel = new ButtonPanel(1);
		// The grid has three columns (label, field, browse button) and rows 0 to 7; only the name
		// and description fields get horizontal weight, so they take extra width.
		GridBag.addTo(mainPanel, enviromentLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
		GridBag.addTo(mainPanel, m_envTextField, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
		GridBag.addTo(mainPanel, enviromentDescLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
		GridBag.addTo(mainPanel, envScrollDescription, 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 6, 0));
		GridBag.addTo(mainPanel, hostNameLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
		GridBag.addTo(mainPanel, m_hostNameCb, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
		GridBag.addTo(mainPanel, envFolderLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
		GridBag.addTo(mainPanel, m_envLocationField, 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
		GridBag.addTo(mainPanel, btnBrowse1, 2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 0));
		GridBag.addTo(mainPanel, reportFolderLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
		GridBag.addTo(mainPanel, m_reportTextField, 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
		GridBag.addTo(mainPanel, btnBrowse, 2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 0));
		GridBag.addTo(mainPanel, m_registerCb, 0, 5, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
		// The separator has the only vertical weight, so extra height goes to the gap above the
		// button row.
		GridBag.addTo(mainPanel, new JSeparator(), 0, 6, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
		GridBag.addTo(mainPanel, m_buttonPanel, 0, 7, 3, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);

		// OK starts disabled; enableOkButton turns it on once both the name and location fields
		// are non-empty.
		m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);
		
		// One listener instance watches both documents, so an edit to either field re-checks both.
		MyDocumentListener docListener = new MyDocumentListener();
		m_envTextField.getDocument().addDocumentListener(docListener);
		m_envLocationField.getDocument().addDocumentListener(docListener);

		registerBtns();
	}
	
	 /**
     * registerBtns to register OK, Cancel and Help buttons with listeners.
     */
    private void registerBtns() {
        // Buttons are matched by comparing their text, ignoring case, with the ButtonPanel
        // constants; a button whose text matches none gets no listener.
        List buttons = m_buttonPanel.getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            JButton button = (JButton)buttons.get(i);
            if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) {
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        doDefaultButtonAction(e, false);
                    }
                });
            }
            if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                    	// Cancel closes the whole application window without validating or
                    	// registering anything.
                    	getApplicationWindow().dispose();
                    }
                });
            }
            if (button.getText().equalsIgnoreCase(ButtonPanel.HELP)) {
                button.addActionListener(new ActionListener() {
                    // help is shown through the help broker registered in the constructor
                    public void actionPerformed(ActionEvent e) {
                    }
                });
            }
        }
    }
	
	
	/**
	 * To perform registering environment
	 */
	protected void doAction()
	{
		// The adapter is cast to SMCAdapter because registerEnvironment is called on that type.
		final SMCAdapter smcAdapter = (SMCAdapter) adapter;
		final JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());	
	 	//create the busy window for the nearest Dialog or Frame ancestor of the parent component
		NewBusyIndicatorWindow busyWindow = null; 
		// Walks up from the parent component to the first Dialog or Frame ancestor and builds a
		// busy window for it; if none is found, busyWindow stays null.
		Container parent = screenProperties == null ? null : (Container)screenProperties.getParentComponent();
		while(busyWindow == null && parent != null) {
			if (parent instanceof Dialog) {
				busyWindow = new NewBusyIndicatorWindow((Dialog)parent);
				break;
			} else if (parent instanceof Frame) {
				busyWindow = new NewBusyIndicatorWindow((Frame)parent);
				break;
			}
			parent = parent.getParent();
		}		

		try
			{
				if(validateData() == false)
				{
					return;
				}
				// The duplicate check runs before the cursor changes, so an exception here goes
				// straight to the catch block below.
				int returnCode = envexists(m_envTextField.getText());
				// Without a busy window, a wait cursor on the dialog marks the work in progress.
				if (busyWindow == null)
					dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				if(returnCode ==  VALID_ENTRY )	
				{
					// The dialog is closed before registration starts, so error dialogs raised
					// inside process still use this disposed dialog as their owner.
					dialog.dispose();
					CodeExecutor process = new CodeExecutor(){
						public void run() throws Exception{
							// The field values are read when process runs, not when it is built.
							String path = m_envLocationField.getText();
							try
							{
								// The trimmed name is only used for validation; the untrimmed name
								// text goes to registration.
								smcAdapter.registerEnvironment(null, m_envTextField.getText(), m_envDescription.getText(), path, (String) m_hostNameCb.getSelectedItem(), m_reportTextField.getText(), m_registerCb.isSelected());

							} catch (ForecastingSessionException e)
							{
								logger.debug("Exception encountered", e);
								Object[] args =
									{ m_envTextField.getText() };
								// Session and authorization failures are logged, then offered to
								// PluginErrorHandler first; a generic error dialog naming the
								// environment appears only when the handler returns false.
								if(!PluginErrorHandler.handleException(e))
								{
									GenericOptionPane.showErrorDialog(dialog, MessageFormat.format(rb.getString("EnvironmentScreen.registererror.txt"), args),rb.getString("Screen.error.title.txt"), e);
								}
							} catch (ForecastingAuthorizationException e){
								logger.debug("Exception encountered", e);
								Object[] args =
									{ m_envTextField.getText() };
								if(!PluginErrorHandler.handleException(e))
								{
									GenericOptionPane.showErrorDialog(dialog, MessageFormat.format(rb.getString("EnvironmentScreen.registererror.txt"), args), rb.getString("Screen.error.title.txt"), e);
								}
							}
						}
					};
					//runs the registration while the busy window is shown
					if (busyWindow != null)
						busyWindow.setBusy(true, rb.getString("EnvironmentScreen.registerTitle.txt"), rb.getString("BusyStateIndicator.registerenv.txt"), null, false, -1, -1, process);
					else {
						// Runs synchronously on the calling thread, and the cursor is reset only
						// after registration finishes or its exceptions have been handled.
						process.run();
						dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
				else if(returnCode == DUPLICATE_ENV_NAME)
				{
					Object[] args =
						{ m_envTextField.getText() };
					// A duplicate name is reported with the entered name and the method returns;
					// the dialog stays open so the user can edit.
					GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(rb.getString("EnvironmentScreen.duplicateName.txt"), args), rb.getString("Screen.error.title.txt"),
							JOptionPane.ERROR_MESSAGE);
						return;
				}
				else if (returnCode == DUPLICATE_ENV_LOCATION)
				{
					Object[] args =
						{ m_envLocationField.getText() };
					GenericOptionPane. showMessageDialog(dialog, MessageFormat.format(rb.getString("EnvironmentScreen.duplicateLocation.txt"), args), rb.getString("Screen.error.title.txt"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}

			} catch (Exception ex)
			{
				// Any other exception from validation, the duplicate check or registration lands
				// here, with the entered name used in the message.
				Object[] args = { m_envTextField.getText() };
				if(!PluginErrorHandler.handleException(ex))
				{
					GenericOptionPane.showErrorDialog(dialog, MessageFormat.format(rb.getString("EnvironmentScreen.registererror.txt"), args), rb.getString("Screen.error.title.txt"), ex);
					// The application window is closed only when PluginErrorHandler did not handle
					// the exception itself.
					getApplicationWindow().dispose();
				}			
			}

	}
	
	 /**
     *This validates the fields entered by the user
     * @return true upon success otherwise false
     */
    public boolean validateData()
    {
        // An empty name produces a warning owned by this dialog; a non-empty name is trimmed and
        // checked with SASName.isNameValid, and an invalid one produces an error with no owner.
        if(m_envTextField == null || m_envTextField.getText().length() == 0)
        {
            JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent());
            GenericOptionPane.showMessageDialog(dialog, rb.getString("CopyScreen.invalidName.txt"), rb.getString("Screen.error.title.txt"),JOptionPane.WARNING_MESSAGE);
            return false;
        }
        else
        {
            if(!(SASName.isNameValid(m_envTextField.getText().trim())))
            {
                GenericOptionPane.showMessageDialog(null, rb.getString("EnvironmentScreen.invalidName.txt"),rb.getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        
        // A blank or whitespace-only location fails without a message; with OK disabled for an
        // empty field, this case is reached only through whitespace.
        if(m_envLocationField.getText().trim().length() == 0)
        {
        	return false;
        }
        return true;
    }


	@Override
	/**
	 * returns the main panel as the view component
	 */
	public Component getViewComponent() {
		return mainPanel;
	}


	@Override
	protected void init() {
	}
	

	   /**
	     * To check if an Environment exists with the same name, or at the same
	     * location on the selected host
	     * returns DUPLICATE_ENV_NAME, DUPLICATE_ENV_LOCATION or VALID_ENTRY
	     * @param envname - given name
	     */
		public int envexists(String envname) throws SMCPluginException
		{
			// Each existing environment is checked in order, and the first name or location match
			// ends the scan.
			EnvironmentDescription[] descriptions = adapter.getEnvironmentDescriptions();
			String envPath ,folderPath;
			int returnCode = VALID_ENTRY;
			for(int i=0; i< descriptions.length ; i++)
			{
			    // Names clash regardless of case, so "Sales" and "SALES" count as the same
			    // environment.
			    if(descriptions[i].getName().equalsIgnoreCase(envname))
			            return DUPLICATE_ENV_NAME;
			   
			    envPath = descriptions[i].getContentPath();
			    // The last character of the stored content path is dropped before comparison; for
			    // example "/data/envA/" becomes "/data/envA", which then matches a typed
			    // "/data/envA".
			    envPath = envPath.substring(0, envPath.length() - 1);
			    folderPath = m_envLocationField.getText();
			     // A typed location containing "/" is compared exactly; one without it is compared
			     // ignoring case, so "C:\Env" matches a stored "c:\env\" once that path is cut to
			     // "c:\env".
			     boolean caseSensitive = folderPath.contains(new String("/"));
				 // A location counts as a duplicate only on the same host as the one selected in
				 // the combo box.
				 if(descriptions[i].getHostName().equals((String) m_hostNameCb.getSelectedItem()))
			    {
					 if(caseSensitive == true) 
					 {
						if(envPath.equals(m_envLocationField.getText()))
				            return DUPLICATE_ENV_LOCATION;
					}
					else
					{
						if(envPath.equalsIgnoreCase(m_envLocationField.getText()))
							return DUPLICATE_ENV_LOCATION;
					}
			    }
			}
			// Reached only when no environment matched, so the result is VALID_ENTRY.
			return returnCode;
		}

		public void enableOkButton(){
			// Lengths are not trimmed here, so a single space enables OK and validateData then
			// rejects it.
			if((m_envTextField.getText().length() == 0) || (m_envLocationField.getText().length() == 0))
				m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);
			else if((m_envTextField.getText().length() != 0) && (m_envLocationField.getText().length() != 0))	
		    	m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(true);
		}
		
		
/**
 * Inner class so its callbacks can reach enableOkButton on this screen.
 */
class MyDocumentListener implements DocumentListener {
		    public void insertUpdate( DocumentEvent e ) { enableOkButton(); }
		    public void removeUpdate( DocumentEvent e ) { enableOkButton(); }
		    /**
		     * Attribute changes do not alter the text, so they do not affect the OK state.
		     */
		    public void changedUpdate( DocumentEvent e ) { }
		}
}
