/*
 * Builds and runs a configuration dialog that edits simulation preferences: the SAS installation
 * folder, the default data format, remote and local workspace server settings, and, on machines
 * with two or more processors, a preferred parallel CPU count. The constructor fills the controls
 * from the preferences node in init and only afterwards attaches change listeners, which all call
 * setModified(true). On OK, the installation path is license-checked, then each SASServerInfoPanel
 * validates and puts its own values, and only if every step succeeds are the main values put and
 * the node flushed before the dialog closes. Any error keeps the dialog open and shows a message
 * box.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.integration.SASServerInfo;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SimConfigureDlg extends SimDialog 
{
	private static final String CONFIGURATION_DLG_TITLE = GUIUtilities.getResourceString("Configuration.dialog.title");
	private static final String SAS_INSTALLATION_LOCATION = GUIUtilities.getResourceString("InstallationLocation.groupbox.title");
	private static final String SASHOME_PATH_LABEL = GUIUtilities.getResourceString("SASHomePath.control.label");
	private static final String DEFAULT_DATA_FORMAT_TITLE = GUIUtilities.getResourceString("DefaultDataFormat.groupbox.title");
	private static final String SASDATA_SET_RADIO_LABEL = GUIUtilities.getResourceString("SASDataSet.radio.label");
	private static final String JMP_DATA_TABLE_RADIO_LABEL = GUIUtilities.getResourceString("JMPDataTable.radio.label");
	private static final String SAS_WORKSPACE_SERVER_GROUPBOX_TITLE = GUIUtilities.getResourceString("SASWorkspaceServer.groupbox.title");
	private static final String REMOTE_GROUPBOX_TITLE = GUIUtilities.getResourceString("Remote.groupbox.title");
	private static final String LOCAL_GROUPBOX_TITLE = GUIUtilities.getResourceString("Local.groupbox.title");
	private static final String HOST_NAME_CONTROL_LABEL = GUIUtilities.getResourceString("HostName.control.label");
	private static final String PORT_NUMBER_CONTROL_LABEL = GUIUtilities.getResourceString("PortNumber.control.label");
	private static final String HOST_SYSTEM_TYPE_CONTROL_LABEL = GUIUtilities.getResourceString("HostSystemType.control.label");
	private static final String DEFAULT_FILE_PATH_CONTROL_LABEL = GUIUtilities.getResourceString("DefaultFilePath.control.label");


	private static final String SAS_INSTALLATION_LOCATION_WINDOW_TITLE = GUIUtilities.getResourceString("SASInstallationLocation.window.title");

	private static final String WRONG_PRODUCT_ERROR_MESSAGE = GUIUtilities.getResourceString("WrongProduct.error.message");
	private static final String PORT_NUMBER_ERROR_MESSAGE = GUIUtilities.getResourceString("PortNumber.error.message");
	private static final String DEFAULT_FILE_PATH_ERROR_MESSAGE = GUIUtilities.getResourceString("DefaultFilePath.error.message");

	private static final String CONFIRMATION_WINDOW_TITLE = GUIUtilities.getResourceString("Confirmation.window.title");
	private static final String ERROR_WINDOW_TITLE = GUIUtilities.getResourceString("Error.window.title");
	private static final String DEFAULT_FILE_PATH_CONFIRMATION_MESSAGE_FMT = GUIUtilities.getResourceString("DefaultFilePath.confirmation.message.fmt");
	private static final String SIGN_OFF_FROM_HOST_CONFIRMATION_MESSAGE = GUIUtilities.getResourceString("SignOffFromHost.confirmation.message");
	private static final String PARALLEL_CPU_COUNT_CONTROL_LABEL = GUIUtilities.getResourceString("ParallelCPUCount.control.label");


	/**
	 * Preference key whose stored values are ".sas7bdat" or ".jmp", written by okPressed and read
	 * back by init.
	 */
	private static final String DEFAULT_DATA_FORMAT = "DefaultDataFormat"; //Indicates default data format
	
	/**
	 * Preference key for the installation folder; init discards a stored folder that no longer
	 * exists on disk.
	 */
	private static final String SAS_MAIN_SERVER = "SASMainServer"; //SAS installation location

	private JTextField editSASServer;
	private JButton browseSASServer;

	private JRadioButton pickSASData;
	private JRadioButton pickJMPData;


	/**
	 * Both panels are instances of the inner class, told apart only by the alias passed to their
	 * constructor in createSASServerPanel.
	 */
	private SASServerInfoPanel _remoteServerPanel;
	private SASServerInfoPanel _localServerPanel;

	/**
	 * Stays null when fewer than two processors were reported while the main panel was built, so
	 * every later use checks for null first.
	 */
	private JSpinner _preferredCPUCount;
	
	public SimConfigureDlg(Frame newOwner,
			               boolean isModal) 
	{
		// The order matters: init reads the controls created for the main panel, and listeners are
		// attached only after init, so loading saved values does not pass through these listeners.
		super(newOwner, CONFIGURATION_DLG_TITLE, isModal);
		init();
		registerListeners();
	}
	
	
protected void installMainPanel(JPanel mainPanel) 
{
    mainPanel.setLayout(new BorderLayout());

    JPanel subPanel = new JPanel(new BorderLayout(4, 10));
    mainPanel.add(subPanel, BorderLayout.NORTH);
    
    subPanel.add(createSASProductPanel(), BorderLayout.NORTH);
    subPanel.add(createDefaultDataFormatPanel(), BorderLayout.CENTER);
    subPanel.add(createSASServerPanel(), BorderLayout.SOUTH);

    //Create panel for PCs with more than 1 CPU
	int numCPUs = Runtime.getRuntime().availableProcessors();
	// The spinner and its row are created only here; on a single-processor machine no CPU row is
	// added and the field stays null.
	if (numCPUs >= 2)
	{
	   JLabel countLabel = new JLabel(PARALLEL_CPU_COUNT_CONTROL_LABEL);
       // Initial value 4, allowed range 2 to 8 in steps of 1; init replaces the initial value with
       // the saved or derived count.
       SpinnerNumberModel range = new SpinnerNumberModel(4, 2, 8, 1);
	   _preferredCPUCount = new JSpinner(range);
	   _preferredCPUCount.setMaximumSize(new Dimension(50, 50));
	   JPanel cpuPanel = new JPanel();
	   cpuPanel.setLayout(new BoxLayout(cpuPanel, BoxLayout.X_AXIS));
	   cpuPanel.add(countLabel);
	   cpuPanel.add(Box.createHorizontalStrut(6));
	   cpuPanel.add(_preferredCPUCount);
	   mainPanel.add(cpuPanel, BorderLayout.SOUTH);
	}

}


	private JPanel createSASProductPanel ()
	{
		JPanel productPanel = new JPanel(new SpringLayout());
		productPanel.setBorder(new TitledBorder (new EtchedBorder(), SAS_INSTALLATION_LOCATION));

		// The icon is loaded from a relative file path, which is resolved against the process's
		// working directory.
		ImageIcon findIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage("resources/images/16x16/Find.gif"));

		productPanel.add(new JLabel(SASHOME_PATH_LABEL));
		productPanel.add(editSASServer = new JTextField(30));
        // The path field is read-only and unfocusable, so the browse button is the only way for
        // the user to change it.
        editSASServer.setEditable(false);
        editSASServer.setFocusable(false);  //No focus
        
		productPanel.add(browseSASServer = new JButton(findIcon));
		browseSASServer.getAccessibleContext().setAccessibleName("Find SAS Installation location");
		// The three components added above, label, field and button, form one row of three cells.
		GUIUtilities.makeCompactGrid(productPanel, 1, 3, 6, 6, 6, 6);
		return productPanel;
	}
	
	private JPanel createDefaultDataFormatPanel ()
	{
		JPanel formatPanel = new JPanel();
		formatPanel.setBorder(new TitledBorder (new EtchedBorder(), DEFAULT_DATA_FORMAT_TITLE));
		formatPanel.setLayout(new GridLayout(1, 2));
		
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(pickSASData = new JRadioButton(SASDATA_SET_RADIO_LABEL));
		btnGroup.add(pickJMPData = new JRadioButton(JMP_DATA_TABLE_RADIO_LABEL));

		// SAS data set is the initial choice; init changes it only when the saved format is
		// ".jmp".
		pickSASData.setSelected(true);

		formatPanel.add(pickSASData);
		formatPanel.add(pickJMPData);

		return formatPanel;
	}


	private JPanel createSASServerPanel ()
	{
		// The alias strings decide each panel's mode: "RemoteHost" makes a remote panel with a
		// folder field, any other alias a local one.
		_remoteServerPanel = new SASServerInfoPanel("RemoteHost");
		_localServerPanel = new SASServerInfoPanel("LocalHost");
		
		JPanel serverPanel = new JPanel(new BorderLayout());
		serverPanel.setBorder(new TitledBorder (new EtchedBorder(), SAS_WORKSPACE_SERVER_GROUPBOX_TITLE));
		serverPanel.add(_remoteServerPanel, BorderLayout.NORTH);
		serverPanel.add(_localServerPanel, BorderLayout.SOUTH);

		return serverPanel;
	}


	private void registerListeners ()
	{
	    Action action = new AbstractAction()
	    {
			public void actionPerformed(ActionEvent e) 
			{
				// This action is attached only to the browse button, so any other source throws
				// with the resource message.
				if (e.getSource() == browseSASServer)
				{
					JTextField editor = editSASServer;
					String dlgTitle = SAS_INSTALLATION_LOCATION_WINDOW_TITLE;
					String path = editor.getText();
					File file = new File(path);
					// An empty path or one that no longer exists falls back to a fixed start
					// folder, so the chooser does not open on a missing directory.
					if (path == null || path.length() == 0 || !file.exists())
					{
						path = "c:\\Program Files";
					}
		            JFileChooser fileDlg = new JFileChooser(path);
			        fileDlg.setDialogTitle(dlgTitle);
			        // Only folders can be picked, since the field holds an installation directory.
			        fileDlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			    	int result=fileDlg.showOpenDialog(null);
			        // Only an approved selection takes the selected directory.
			        if(result == javax.swing.JFileChooser.APPROVE_OPTION)
			        {
			    	   editor.setText(fileDlg.getSelectedFile().getAbsolutePath());
			        }
				}
				else
				{
					throw new UnsupportedOperationException(WRONG_PRODUCT_ERROR_MESSAGE);
				}
			}
	    };
		browseSASServer.addActionListener(action);

		
		// One action object is shared by both radio buttons; any click marks the dialog as
		// modified, even reselecting the current choice.
		action = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e) 
			{
				setModified(true);
			}
		};
		pickJMPData.addActionListener(action);
		pickSASData.addActionListener(action);

		// Covers every kind of document change, including the setText call made by the browse
		// action.
		DocumentListener docListener = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e) 
			{
				setModified(true);
			}
			public void insertUpdate(DocumentEvent e) 
			{
				setModified(true);
			}
			public void removeUpdate(DocumentEvent e) 
			{
				setModified(true);
			}
		};
		editSASServer.getDocument().addDocumentListener(docListener);

		
		// Each panel attaches listeners to its own fields, and those also call the outer dialog's
		// setModified.
		_remoteServerPanel.registerListeners();
		_localServerPanel.registerListeners();

		
		// Skipped when no spinner was created on a single-processor machine.
		if (_preferredCPUCount != null)
		{
			_preferredCPUCount.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) 
				{
					setModified(true);
				}
			});			
		}
	}
	
	/**
	 * Opens the dialog modal with no owner frame for standalone use; setVisible blocks until it
	 * closes.
	 */
	public static void main(String[] argv) 
	{
		SimConfigureDlg dlg = new SimConfigureDlg(null, true);
		dlg.setVisible(true);
	}


	
	private void init ()
	{
		// The initializing flag is set for the whole load and cleared in finally, so it is reset
		// even if reading preferences or parsing the saved CPU count throws.
		setInitializing(true);
		try
		{
			Preferences simPref = SimUtilities.getSimPreferences();

			//Determine SAS Installation Location
			String value = simPref.get(SAS_MAIN_SERVER, null);
			if (value == null || !new File(value).exists())
			{
				value = "";
			}
			editSASServer.setText(value);
			
			//Determine the default data format
			value = simPref.get(DEFAULT_DATA_FORMAT, ".sas7bdat");
			// Matching is case-insensitive for ".jmp" but case-sensitive for the ".sas" prefix; a
			// value matching neither leaves the SAS radio selected from panel creation.
			if (".jmp".equalsIgnoreCase(value))
			{
				pickJMPData.setSelected(true);
			}
			else if (value.indexOf(".sas") == 0)  //Starts with .sas
			{
				pickSASData.setSelected(true);
			}

			if (_preferredCPUCount != null)
			{
				int numCPUs = Runtime.getRuntime().availableProcessors();
				// Hides the spinner when fewer than two processors are now reported; okPressed
				// then skips storing the count.
				if (numCPUs < 2)
				{
					_preferredCPUCount.setVisible(false);
				}
				
				// A saved count is used as stored; a value that is not an integer makes parseInt
				// throw out of init.
				value = simPref.get("PreferredCPUCount", null);
				if (value != null && value.length() > 0)
				{
					numCPUs = Integer.parseInt(value);
				}
				else
				{
					//Take number of available processors minus 2 - maximum of 4, minimum of 2
					numCPUs = Runtime.getRuntime().availableProcessors() - 2;
					// Example: 8 processors give 6, capped to 4; 3 processors give 1, raised to 2;
					// 5 processors give 3, kept as is.
					if (numCPUs > 4)
					{
						numCPUs = 4;
					}
					else if (numCPUs < 2)
					{
						numCPUs = 2;
					}
				}				
				_preferredCPUCount.setValue(numCPUs);
			}

			// Each server panel loads from the simulation context by its alias rather than from
			// this preferences node.
			_remoteServerPanel.init();
			_localServerPanel.init();
		}
		finally
		{
			setInitializing(false);
		}
	}



	protected void okPressed ()
	{
		try 
		{
			Preferences simPref = SimUtilities.getSimPreferences();

			//Check the SAS license at the installation location
			String errorMsg = null;
			String value = editSASServer.getText();
			// A non-null result is an error message and stops the remaining checks.
			errorMsg = SASSimulation.checkSASLicense(value);

            // The panels run in order and stop at the first error; each panel puts its own values
            // when it passes, so a local-panel failure leaves the remote values already put while
            // the main values below are not.
            if (errorMsg == null)
            {
            	//Record the new value into the Preferences
            	errorMsg = _remoteServerPanel.okPressed();
            }
            if (errorMsg == null)
            {
            	//Record the new value into the Preferences
            	errorMsg = _localServerPanel.okPressed();
            }
            // On error the dialog stays open and nothing below runs, including the flush.
            if (errorMsg != null)
            {
				JOptionPane.showMessageDialog(this, errorMsg, ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
            	return;
            }

            simPref.put(SAS_MAIN_SERVER, editSASServer.getText());

			//Record the new value into the Preferences
			if (pickSASData.isSelected())
			{
				simPref.put(DEFAULT_DATA_FORMAT, ".sas7bdat");
			}
			else if (pickJMPData.isSelected())
			{
				simPref.put(DEFAULT_DATA_FORMAT, ".jmp");
			}

			// The count is stored only when the spinner exists and is shown, so a hidden spinner's
			// value never overwrites the saved count.
			if (_preferredCPUCount != null && _preferredCPUCount.isVisible())
			{
				//Record the new value into the Preferences
				simPref.put("PreferredCPUCount", _preferredCPUCount.getValue().toString());
			}

			// Writes every put from this call and from the panels to the backing store; a failure
			// here is reported by the catch below.
			simPref.flush();
		}
		catch (Exception ex) 
		{
			// Any exception, including one from a panel or the flush, keeps the dialog open and
			// shows its message.
			JOptionPane.showMessageDialog(this, ex.getMessage(), ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Reached only when every check passed and the node was flushed.
		super.okPressed();
		dispose();
	}
	
//BEGIN: Remote Server Panel class
	private class SASServerInfoPanel extends JPanel
	{
		/**
		 * Alias used both to look up server settings in SimContext and to choose remote or local
		 * mode.
		 */
		private String _hostAlias;
		private JTextField remoteHostField;
		private JTextField remotePortField;
		private JTextField remoteFolderField;
		private JRadioButton _unixHostType;
		private JRadioButton _windowsHostType;
		/**
		 * Host text captured in init when the remote host was logged on; okPressed compares
		 * against it to offer a sign-off and clears it after logging off.
		 */
		private String _signedUpRemoteHost;
		private boolean _isForRemoteServer = false;
		
		public SASServerInfoPanel(String hostAlias)
		{
			_hostAlias = hostAlias;
			// Any alias other than "RemoteHost", in any letter case, yields a local panel.
			_isForRemoteServer = "RemoteHost".equalsIgnoreCase(hostAlias); //Remote or Local SAS server?
			
			String title;
			if (_isForRemoteServer)
			{
				title = REMOTE_GROUPBOX_TITLE; //Remote Server
			}
			else
			{
				title = LOCAL_GROUPBOX_TITLE; //Local Server
			}

			setBorder(new TitledBorder (new EtchedBorder(), title));
			setLayout(new BorderLayout());
			
			//Create the screen components
			createComponents();
		}
	
		private void createComponents()
		{
			JPanel hostFieldsPanel = new JPanel(new SpringLayout());
			add(hostFieldsPanel, BorderLayout.NORTH);

			JLabel label;
			hostFieldsPanel.add(label = new JLabel(HOST_NAME_CONTROL_LABEL));
			hostFieldsPanel.add(remoteHostField = new JTextField ());
			label.setLabelFor(remoteHostField);
			
			hostFieldsPanel.add(label = new JLabel(PORT_NUMBER_CONTROL_LABEL));
			hostFieldsPanel.add(remotePortField = new JTextField());
			label.setLabelFor(remotePortField);
			// Label, field, label, field form a single row of four cells.
			GUIUtilities.makeCompactGrid(hostFieldsPanel, 1, 4, 6, 6, 6, 6);

			JPanel systemFieldsPanel = new JPanel(new SpringLayout());
			add(systemFieldsPanel, BorderLayout.SOUTH);
			
			// Counts the label and control pairs added: 1 for a local panel, 2 for a remote one
			// with its folder row; the grid call needs this exact row count.
			int rowCount = 0; //Method makeCompactGrid wants to know
			systemFieldsPanel.add(label = new JLabel(HOST_SYSTEM_TYPE_CONTROL_LABEL));
			JPanel hostTypePanel = new JPanel(new GridLayout(1, 0));
			systemFieldsPanel.add(hostTypePanel);
			label.setLabelFor(hostTypePanel);
			rowCount++;
			hostTypePanel.add(_unixHostType = new JRadioButton("Unix"));
			hostTypePanel.add(_windowsHostType = new JRadioButton("Windows"));
			
			if (_isForRemoteServer)
			{
				systemFieldsPanel.add(label = new JLabel(DEFAULT_FILE_PATH_CONTROL_LABEL));
				systemFieldsPanel.add(remoteFolderField = new JTextField ());
				label.setLabelFor(remoteFolderField);
				rowCount++;
			}
			GUIUtilities.makeCompactGrid(systemFieldsPanel, rowCount, 2, 6, 0, 6, 6);
			
			ButtonGroup btnGroup = new ButtonGroup();
			btnGroup.add(_unixHostType);
			btnGroup.add(_windowsHostType);			
			// Windows is the initial host type; init changes it only when server info exists.
			_windowsHostType.setSelected(true);
		}
	
		private void init ()
		{
			SASServerInfo serverInfo = SimContext.getSASServerInfo(_hostAlias);

			// With no stored info the fields keep their creation defaults, and the localhost setup
			// and sign-on capture further down are skipped as well.
			if (serverInfo == null)
			{
				return;
			}
			
			String strValue = serverInfo.getHostName();
			if (strValue != null && strValue.trim().length() > 0)
			{
				remoteHostField.setText(serverInfo.getHostName());
			}
			
			if (serverInfo.getPortNumber() != null)
			{
				remotePortField.setText(String.valueOf(serverInfo.getPortNumber()));
			}
			// Only the remote panel has a folder field.
			if (remoteFolderField != null)
			{
				remoteFolderField.setText(serverInfo.getDefaultFilePath());
			}

			String remoteSystemType = serverInfo.getSystemType();
			// Only "unix" in any letter case selects Unix; null or any other type selects Windows.
			_unixHostType.setSelected("unix".equalsIgnoreCase(remoteSystemType));
			_windowsHostType.setSelected(!_unixHostType.isSelected());

			// The ticket always targets the remote host alias and is released in finally whatever
			// happens in between.
			ServiceCenter.ServiceTicket ticket = ServiceCenter.requestServiceTicket("RemoteHost");
			try
			{
				if (_isForRemoteServer && ticket.isHostLoggedOn())
				{
					_signedUpRemoteHost = remoteHostField.getText();
				}
			}
			finally
			{
				ServiceCenter.releaseServiceTicket(ticket);
			}

			
			// The local panel shows "localhost" as a fixed, non-editable host and cannot select
			// Unix.
			if (!_isForRemoteServer)
			{
				_unixHostType.setEnabled(false);
				remoteHostField.setEditable(false);
				remoteHostField.setText("localhost");
			}
		}
		
		/**
		 * Called by the outer registerListeners after init, like the dialog's own fields.
		 */
		private void registerListeners ()
		{
		    Action action = new AbstractAction()
		    {
				public void actionPerformed(ActionEvent e) 
				{
					setModified(true);
				}
		    };
			_unixHostType.addActionListener(action);
			_windowsHostType.addActionListener(action);

			DocumentListener docListener = new DocumentListener()
			{
				public void changedUpdate(DocumentEvent e) 
				{
					setModified(true);
				}
				public void insertUpdate(DocumentEvent e) 
				{
					setModified(true);
				}
				public void removeUpdate(DocumentEvent e) 
				{
					setModified(true);
				}
			};
			remoteHostField.getDocument().addDocumentListener(docListener);
			remotePortField.getDocument().addDocumentListener(docListener);
			if (remoteFolderField != null)
			{
				remoteFolderField.getDocument().addDocumentListener(docListener);
			}
		}
		
		public String okPressed() 
		{
			// Returns null when the panel's values are valid and have been put into preferences,
			// or an error message otherwise.
			String errorMsg = null;
			if (remotePortField.getText() != null)
			{
				String portStr = remotePortField.getText().trim();
				// A non-empty port must parse as an integer from 1 to 65535, so "8591" and "80" pass
				// and "85a1" fails. An empty port always passes.
				if (portStr.length() > 0)
				{
					try
					{
						int port = Integer.parseInt(portStr);
						if (port > 0 && port <= 65535)
							portStr = null; //Port is a useable number
					}
					catch (Exception ex)
					{
						//Failure to parse will leave the portStr non null and pick up below
					}
				}
				else if (portStr.length() == 0 || remoteHostField.getText() == null || remoteHostField.getText().length() == 0)
				{
					portStr = null; //Allow empty port value
				}
				
				if (portStr != null)
				{
					errorMsg = PORT_NUMBER_ERROR_MESSAGE; //Missing or invalid value
				}
			}
				
		

			if (errorMsg == null && remoteFolderField != null)
			{
				if (remoteFolderField.getText() != null)
				{
					String valueStr = remoteFolderField.getText();
					// Example for Unix: "C:\sim\out" becomes "C:/sim/out", then everything through
					// the last colon is dropped, leaving "/sim/out"; for Windows, "/sim/out"
					// becomes "\sim\out".
					if (_windowsHostType.isSelected())
					{
						valueStr = valueStr.replace('/', '\\');
					}
					else if (_unixHostType.isSelected()) //Enforce that no back slashs exist
					{
						valueStr = valueStr.replace('\\', '/');
						if (valueStr.indexOf(':') >= 0) //Strip drive letter designation
						{
							valueStr = valueStr.substring(valueStr.lastIndexOf(':') + 1);
						}
					}
					
					// A changed path is shown to the user in its original and normalized forms; OK
					// writes the new form into the field, while cancel or closing the prompt ends
					// with the path error.
					if (!valueStr.equals(remoteFolderField.getText()))
					{
						String confirmMsg = GUIUtilities.formatString(DEFAULT_FILE_PATH_CONFIRMATION_MESSAGE_FMT, new Object[] 
																 {remoteFolderField.getText(), valueStr});
						int userChoice = JOptionPane.showConfirmDialog(this, confirmMsg, 
										 CONFIRMATION_WINDOW_TITLE, JOptionPane.OK_CANCEL_OPTION);
						if (userChoice == JOptionPane.OK_OPTION)
						{
							remoteFolderField.setText(valueStr);
							remoteFolderField.repaint();
						}
						else if (userChoice == JOptionPane.NO_OPTION)
						{
							errorMsg = DEFAULT_FILE_PATH_ERROR_MESSAGE;
						}
						else
						{
							return DEFAULT_FILE_PATH_ERROR_MESSAGE; //User refused to allow us to change to a valid value
						}
					}
				}
			}

			// Runs only when init saw the remote host logged on and nothing failed above.
			if (errorMsg == null && _signedUpRemoteHost != null)
			{
				//Stop workspace server service when in original RemoteHost and new value is different
				if (!_signedUpRemoteHost.equalsIgnoreCase(remoteHostField.getText().trim()))
				{
					// Signing off is offered only when the trimmed host text differs, ignoring
					// case, from the host captured at init.
					ServiceCenter.ServiceTicket ticket = ServiceCenter.requestServiceTicket("RemoteHost");
					try
					{
						if (ticket.isHostLoggedOn())
						{
							int isOk = JOptionPane.showConfirmDialog(this, SIGN_OFF_FROM_HOST_CONFIRMATION_MESSAGE, 
															CONFIRMATION_WINDOW_TITLE, JOptionPane.OK_CANCEL_OPTION);
							// Declining returns before this panel's values are put, with errorMsg
							// still null.
							if (isOk != JOptionPane.OK_OPTION)
							{
								return errorMsg;
							}
							ticket.logOffHost();
							// Clearing the captured host stops later OK presses from asking again.
							_signedUpRemoteHost = null;
						}
					}
					finally
					{
						ServiceCenter.releaseServiceTicket(ticket);
					}
				}
			}

			// The remote panel writes four keys; its folder field exists whenever
			// _isForRemoteServer is true, because createComponents adds it in that case.
			if (errorMsg == null && _isForRemoteServer)
			{
				Preferences simPref = SimUtilities.getSimPreferences();
				simPref.put("RemoteHost", remoteHostField.getText());
				simPref.put("RemotePort", remotePortField.getText());
				simPref.put("RemoteFolder", remoteFolderField.getText());
				simPref.put("RemoteSystemType", (_windowsHostType.isSelected() ? "Windows" : "Unix"));
			}
			else if (errorMsg == null)
			{
				// The local panel stores only its port, since its host is fixed and its type is
				// not saved.
				Preferences simPref = SimUtilities.getSimPreferences();
				simPref.put("LocalPort", remotePortField.getText());
			}
			
			return errorMsg;
		}
	}
//END: Remote Server Panel class

}
