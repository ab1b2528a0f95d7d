/*
 * Builds and runs a two-tab settings dialog for the simulation program. The general tab holds the
 * SAS home path, the default data format, a remote and a local workspace server, and a parallel
 * CPU count; the second tab is a GUIPreferencesPanel. Construction builds the components, loads
 * saved choices from the simulation Preferences node, and then wires listeners that mark the
 * dialog modified. On OK the dialog checks the SAS path and each server panel in turn, with each
 * panel writing its own values into SimContext and the store once they pass. It then stores the
 * remaining choices and flushes them, and it closes only if nothing failed.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.integration.SASServerInfo;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.FileChooserPanel;
import com.ralnoro.analytics.simulation.visual.GUIPreferences;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The SimConfigureDlg class represents a dialog for setting up
 * SAS / Simulation program.
 *
 */

public class SimConfigureDlg extends SimDialog
{
   //
   // Localized resource strings
   //
   
   private static final String
      CONFIGURATION_DLG_TITLE               = GUIUtilities.getResourceString("Configuration.dialog.window.title"),
      CONFIGURATION_DLG_GENERAL_TAB         = GUIUtilities.getResourceString("Configuration.dialog.general.tab.title"),
      CONFIGURATION_DLG_GUI_TAB             = GUIUtilities.getResourceString("Configuration.dialog.gui.tab.title"),
      SAS_INSTALLATION_LOCATION             = GUIUtilities.getResourceString("InstallationLocation.groupbox.title"),
      SASHOME_PATH_LABEL                    = GUIUtilities.getResourceString("SASHomePath.control.label"),
      DEFAULT_DATA_FORMAT_TITLE             = GUIUtilities.getResourceString("DefaultDataFormat.groupbox.title"),
      SASDATA_SET_RADIO_LABEL               = GUIUtilities.getResourceString("SASDataSet.radio.label"),
      JMP_DATA_TABLE_RADIO_LABEL            = GUIUtilities.getResourceString("JMPDataTable.radio.label"),
      SAS_WORKSPACE_SERVER_GROUPBOX_TITLE   = GUIUtilities.getResourceString("SASWorkspaceServer.groupbox.title"),
      REMOTE_GROUPBOX_TITLE                 = GUIUtilities.getResourceString("Remote.groupbox.title"),
      LOCAL_GROUPBOX_TITLE                  = GUIUtilities.getResourceString("Local.groupbox.title"),
      HOST_NAME_CONTROL_LABEL               = GUIUtilities.getResourceString("HostName.control.label"),
      PORT_NUMBER_CONTROL_LABEL             = GUIUtilities.getResourceString("PortNumber.control.label"),
      HOST_SYSTEM_TYPE_CONTROL_LABEL        = GUIUtilities.getResourceString("HostSystemType.control.label"),
      DEFAULT_FILE_PATH_CONTROL_LABEL       = GUIUtilities.getResourceString("DefaultFilePath.control.label"),
      PORT_NUMBER_ERROR_MESSAGE             = GUIUtilities.getResourceString("PortNumber.error.txt"),
      DEFAULT_FILE_PATH_ERROR_MESSAGE       = GUIUtilities.getResourceString("DefaultFilePath.error.txt"),
      NOT_DIRECTORY_ERROR_MESSAGE           = GUIUtilities.getResourceString("NotDirectory.error.txt"),
      CONFIRMATION_WINDOW_TITLE             = GUIUtilities.getResourceString("Confirmation.window.title"),
      ERROR_WINDOW_TITLE                    = GUIUtilities.getResourceString("Error.window.title"),
      DEFAULT_FILE_PATH_CONFIRMATION_MESSAGE_FMT = 
                                              GUIUtilities.getResourceString("DefaultFilePath.confirmation.message.fmt"),
      SIGN_OFF_FROM_HOST_CONFIRMATION_MESSAGE =
                                              GUIUtilities.getResourceString("SignOffFromHost.confirmation.txt"),
      PARALLEL_CPU_COUNT_CONTROL_LABEL      = GUIUtilities.getResourceString("ParallelCPUCount.control.label");

   /**
    * Preference keys for the SAS home path and the default data format. They are shared by init,
    * which reads them, and okPressed, which writes them.
    */
   private static final String
      DEFAULT_DATA_FORMAT                   = "DefaultDataFormat",
      SAS_MAIN_SERVER                       = "SASMainServer";

   /**
    * Components kept as fields because init loads values into them, registerListeners watches
    * them, and okPressed reads them back.
    */
   private GUIPreferencesPanel
                  guiPrefsPanel;
   private FileChooserPanel
                  editSASServer;
   private JRadioButton
                  pickSASData,
                  pickJMPData;
   private SASServerInfoPanel
                  _remoteServerPanel,
                  _localServerPanel;
   /**
    * Stays null when the machine reports fewer than two processors, so every use of it checks for
    * null first.
    */
   private JSpinner
                  _preferredCPUCount;

   /**
    * Constructs a new SimConfigureDlg from a parent frame.
    *
    * @param owner parent frame.
    * @param modal is it a modal dialog?
    */

   public SimConfigureDlg(Frame owner, boolean modal)
   {
      // init and registerListeners both use the components that installMainPanel builds, so they
      // can run only after that panel exists.
      super(owner, CONFIGURATION_DLG_TITLE, modal);
      // Listeners are registered after init, so loading the saved values into the controls does
      // not go through these listeners.
      init();
      registerListeners();
   }

   /**
    * Installs components into the dialog.
    *
    * @param mainPanel a container used to collect all main components.
    */

   @Override
   protected void installMainPanel(JPanel mainPanel)
   {
      // The general tab is filled by installConfigPanel after both tabs are added, and the GUI tab
      // manages its own content.
      mainPanel.setLayout(new BorderLayout());
      
      JTabbedPane
         tabbedPane = new JTabbedPane();
      mainPanel.add(tabbedPane, BorderLayout.CENTER);
      
      JPanel
         generalPrefsPanel = new JPanel();
      guiPrefsPanel =  new GUIPreferencesPanel();
      tabbedPane.add(CONFIGURATION_DLG_GENERAL_TAB, generalPrefsPanel);
      tabbedPane.add(CONFIGURATION_DLG_GUI_TAB, guiPrefsPanel);
      
      installConfigPanel(generalPrefsPanel);
   }
   
   /**
    * Installs the major configuration components into one panel.
    *
    * @param mainPanel the panel receiving the components.
    */
   private void installConfigPanel(JPanel mainPanel)
   {
      // Each group takes the next row in one column. All groups stretch horizontally, and a
      // 10-pixel top inset separates them.
      mainPanel.setLayout(new GridBagLayout());
      GridBagConstraints
         gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(10, 0, 0, 0);
      
      mainPanel.add(createSASProductPanel(), gbc);

      gbc.gridy++;
      mainPanel.add(createDefaultDataFormatPanel(), gbc);

      gbc.gridy++;
      mainPanel.add(createSASServerPanel(), gbc);
      
      gbc.gridy++;
      // The spinner row is added only on machines with at least two processors. On an 8-processor
      // machine, for example, the spinner starts at 2 and allows 2 to 8 in steps of 1.
      int
         numCPUs = Runtime.getRuntime().availableProcessors();
      if (numCPUs >= 2)
      { // Insert a number-spinner component to allow user to adjust the preferred number.
         JLabel
            CountLabel = new JLabel(PARALLEL_CPU_COUNT_CONTROL_LABEL);
         SpinnerNumberModel
            range = new SpinnerNumberModel(2, 2, numCPUs, 1);
         _preferredCPUCount = new JSpinner(range);
         _preferredCPUCount.setMaximumSize(new Dimension(50, 50));
         JPanel
            p2 = new JPanel(new GridBagLayout());
         GridBagConstraints
            gbc2 = new GridBagConstraints();
         gbc2.insets = new Insets(5,5,5,5);
         gbc2.gridy = 0;
         gbc2.gridx = 0;
         gbc2.anchor = GridBagConstraints.EAST;
         p2.add(CountLabel, gbc2);
         gbc2.gridx = 1;
         gbc2.anchor = GridBagConstraints.EAST;
         gbc2.fill = GridBagConstraints.HORIZONTAL;
         gbc2.weightx = 1.0;
         p2.add(_preferredCPUCount, gbc2);
         mainPanel.add(p2, gbc);

         // The row index advances only when the spinner row was added, so the filler below always
         // takes the next free row.
         gbc.gridy++;
      }

      gbc.fill = GridBagConstraints.BOTH;
      gbc.weighty = 1;
      // This empty label takes all extra vertical space (weighty 1, fill BOTH), which keeps the
      // groups above packed at the top of the tab.
      mainPanel.add(new JLabel(""), gbc);
   }
   
   /**
    * Creates a panel for users to type in / choose in a path
    * where a sas product resides.
    *
    * @return the created panel.
    */
   private JPanel createSASProductPanel()
   {
      // The file chooser panel doubles as the path field. Its change events mark the dialog
      // modified, and okPressed passes its path to the license check.
      editSASServer = new FileChooserPanel(false);
      editSASServer.setShowWhat(1);
      editSASServer.setDialogType(JFileChooser.OPEN_DIALOG);
      JPanel
         p = new JPanel(new GridBagLayout());
      p.setBorder(new TitledBorder(new EtchedBorder(), SAS_INSTALLATION_LOCATION));
      
      GridBagConstraints
         gbc = new GridBagConstraints();
      gbc.gridy = 0;
      gbc.gridx = 0;
      gbc.insets = new Insets(5,5,5,5);
      p.add(new JLabel(SASHOME_PATH_LABEL), gbc);

      // The label keeps its natural width in column 0, while the chooser in column 1 takes all
      // extra width.
      gbc.gridx++;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1;
      p.add(editSASServer, gbc);
      
      return p;
   }
   
   /**
    * Creates a panel for users to choose what default data format is used
    * in simulation: SAS dataset or JMP data table.
    *
    * @return the created panel.
    */

   private JPanel createDefaultDataFormatPanel()
   {
      JPanel
         p1 = new JPanel();
      p1.setBorder(new TitledBorder(new EtchedBorder(), DEFAULT_DATA_FORMAT_TITLE));
      p1.setLayout(new GridLayout(1, 2));

      ButtonGroup
         btnGroup = new ButtonGroup();
      // The assignments inside add() set the fields that init, registerListeners and okPressed
      // rely on.
      btnGroup.add(pickSASData = new JRadioButton(SASDATA_SET_RADIO_LABEL));
      btnGroup.add(pickJMPData = new JRadioButton(JMP_DATA_TABLE_RADIO_LABEL));

      // The SAS data set is the default choice. JMP can be chosen only when the OS property
      // contains "win" in any letter case.
      pickSASData.setSelected(true);
      if (SimContext.OS_PROPERTY.toLowerCase().indexOf("win") < 0)
         pickJMPData.setEnabled(false);

      p1.add(pickSASData);
      p1.add(pickJMPData);
      return p1;
   }

   private JPanel createSASServerPanel()
   {
      // Each panel is told apart only by its alias, which picks its border title, its layout, its
      // saved server info and its preference keys.
      _remoteServerPanel = new SASServerInfoPanel("RemoteHost");
      _localServerPanel = new SASServerInfoPanel("LocalHost");
      
      JPanel
         serverPanel = new JPanel(new BorderLayout());
      serverPanel.setBorder(new TitledBorder(new EtchedBorder(), SAS_WORKSPACE_SERVER_GROUPBOX_TITLE));
      serverPanel.add(_remoteServerPanel, BorderLayout.NORTH);
      serverPanel.add(_localServerPanel, BorderLayout.SOUTH);
      return serverPanel;
   }

   /**
    * Registers listeners to components so that user actions mark the dialog as modified.
    */
   private void registerListeners()
   {
      // One shared action marks the dialog modified for either radio button.
      AbstractAction
         a = new AbstractAction()
         {
            @Override
            public void actionPerformed(ActionEvent e)
            {
               setModified(true);
            }
         };
      pickJMPData.addActionListener(a);
      pickSASData.addActionListener(a);
      
      editSASServer.addChangeListener((e) -> setModified(true));

      // Each server panel registers its own field listeners, which call the outer dialog's
      // setModified.
      _remoteServerPanel.registerListeners();
      _localServerPanel.registerListeners();
      // There is no spinner on machines with fewer than two processors, so there is nothing to
      // listen to.
      if (_preferredCPUCount != null)
         _preferredCPUCount.addChangeListener((e) -> setModified(true));
      guiPrefsPanel.addChangeListener((e) -> setModified(true));
   }
 
   /**
    * Tests the dialog by opening it standalone mode.
    */
   public static void main(String[] args)
   {
      // A null owner gives a modal dialog with no parent frame.
      SimConfigureDlg
         dlg = new SimConfigureDlg(null, true);
      dlg.setVisible(true);
   }

   /**
    * Loads last-time user choices and then displays them.
    */
   private void init()
   {
      // The initializing flag covers all of the loading and is cleared in finally, even if a load
      // step throws.
      setInitializing(true);
      try
      {
         Preferences
         simPref = SimUtilities.getSimPreferences();

         // The GUI tab loads its own values before the general controls are filled.
         guiPrefsPanel.init();

         // The saved SAS path defaults to the SimContext SAS home directory. A path that no longer
         // exists on disk is shown as blank.
         String
            value = simPref.get(SAS_MAIN_SERVER, SimContext.SAS_HOME_DIR.getAbsolutePath());
         if (value == null || !(new File(value)).exists())
            value = "";
         editSASServer.setFilePath(value);
   
         value = simPref.get(DEFAULT_DATA_FORMAT, ".sas7bdat");
         // ".jmp" is restored only on Windows. Any value beginning with ".sas" selects the SAS
         // data set, and any other value keeps the SAS default set when the panel was built.
         if (".jmp".equalsIgnoreCase(value) && SimContext.OS_PROPERTY.toLowerCase().indexOf("win") >= 0)
            pickJMPData.setSelected(true);
         else if (value.indexOf(".sas") == 0)
            pickSASData.setSelected(true);
         if (_preferredCPUCount != null)
         { // Note: the spinner is created only if cpu count is >= 2
            int
               numCPUs0 = Runtime.getRuntime().availableProcessors();
            if (numCPUs0 < 2)
               _preferredCPUCount.setVisible(false);
            // A stored count is used as it is. With no stored count, the default is the processor
            // count minus 2, kept between 2 and 4: 8 processors give 6, which is capped to 4, and
            // 3 processors give 1, which is raised to 2.
            value = simPref.get("PreferredCPUCount", null);
            int
               numCPUs;
            if (value != null && value.length() > 0)
               numCPUs = Integer.parseInt(value);
            else
            {
               numCPUs = Runtime.getRuntime().availableProcessors()-2;
               if (numCPUs > 4)
                  numCPUs = 4;
               else if (numCPUs < 2)
                  numCPUs = 2;
            }
            // The count is capped to the machine's processor count, so it stays inside the
            // spinner's range. For example, a stored "16" on an 8-processor machine shows 8.
            if (numCPUs > numCPUs0)
               numCPUs = numCPUs0;
            _preferredCPUCount.setValue(numCPUs);
         }

         // Each server panel loads its own saved info by alias.
         _remoteServerPanel.init();
         _localServerPanel.init();
      }
      finally
      {
         setInitializing(false);
      }
   }

   /**
    * Save user's choices into preference store if 
    * such a store is available in the system.
    */
   @Override
   protected void okPressed()
   {
      // When saving preferences is not allowed, the dialog closes through the superclass without
      // validating or storing anything.
      if(!GUIPreferences.isAllowSavePreferences())
      {
         super.okPressed();
         return;
      }
      
      // Open server connections are closed before any settings change, so later work reconnects
      // with the new values.
      ServiceCenter.closeConnections();
      
      try
      {
         Preferences
            simPref = SimUtilities.getSimPreferences();
         
         // The GUI tab's values are put into the store before the server checks, so they are
         // already in the store even when a later check aborts.
         guiPrefsPanel.save(simPref);
         
         String
            errorMsg = null,
            value;

         value = editSASServer.getFilePath();
         // The checks run in a fixed order: the SAS license check on the chosen path, then the
         // remote panel, then the local panel. Each step runs only if the previous one returned no
         // message, and a passing panel has already saved its own values.
         errorMsg = SASSimulation.checkSASLicense(value);

         if (errorMsg == null)
            errorMsg = _remoteServerPanel.okPressed();

         if (errorMsg == null)
            errorMsg = _localServerPanel.okPressed();

         // Any error message is shown and the dialog stays open for correction.
         if (errorMsg != null)
         {
            JOptionPane.showMessageDialog(this,
                  errorMsg,
                  ERROR_WINDOW_TITLE,
                  JOptionPane.ERROR_MESSAGE);
            return;
         }
         simPref.put(SAS_MAIN_SERVER, editSASServer.getFilePath());
         // Exactly one radio button is selected, so one of the two extensions is stored.
         if (pickSASData.isSelected())
            simPref.put(DEFAULT_DATA_FORMAT, ".sas7bdat");
         else if (pickJMPData.isSelected())
            simPref.put(DEFAULT_DATA_FORMAT, ".jmp");
         // The CPU count is stored only when the spinner exists and is visible.
         if (_preferredCPUCount != null && _preferredCPUCount.isVisible())
         {
            simPref.put("PreferredCPUCount", _preferredCPUCount.getValue().toString());
         }

         // flush is what writes the stored values out. Any exception from it or from the steps
         // above is shown by message and keeps the dialog open.
         simPref.flush();
      }
      catch (Exception e)
      {
         JOptionPane.showMessageDialog(this,
            e.getMessage(),
            ERROR_WINDOW_TITLE,
            JOptionPane.ERROR_MESSAGE);
         return;
      }
      // The dialog is disposed only after every check has passed and everything is saved.
      super.okPressed();
      dispose();
   }

   /**
    * The SASServerInfoPanel represents the local and remote server
    * determined by its hostAlias.
    */

   private class SASServerInfoPanel extends JPanel
   {
      private String
         _hostAlias;
      private JTextField
         hostField = new JTextField(),
         portField = new JTextField();
      private FileChooserPanel
         folderField = new FileChooserPanel();
      private JRadioButton
         unixHostType = new JRadioButton("Unix / Linux"),
         windowsHostType = new JRadioButton("Windows");
      /**
       * Once set, a change of host name on OK offers to sign off from the remote host.
       */
      private String
         _signedUpRemoteHost;
      private boolean
         isRemoteServer = false;


      public SASServerInfoPanel(String hostAlias)
      {
         _hostAlias = hostAlias;
         // isRemoteServer is set before createComponents runs, because the layout depends on it.
         isRemoteServer = "RemoteHost".equalsIgnoreCase(hostAlias);
         setBorder(new TitledBorder(new EtchedBorder(),
            isRemoteServer ? REMOTE_GROUPBOX_TITLE : LOCAL_GROUPBOX_TITLE));
         createComponents();
         // Only the local panel shows the found-file label, since only a local folder can be
         // looked up on this machine.
         folderField.setShowFoundFileLabel(!isRemoteServer);
         folderField.setDialogType(JFileChooser.OPEN_DIALOG);
      }

      private void createComponents()
      {
         // Column 0 holds labels, column 1 the host field, column 2 the port label, and column 3
         // the port field. Row 0 holds host and port, and the remote panel alone gets a host-type
         // row 1. The folder row comes next.
         setLayout(new GridBagLayout());
         
         GridBagConstraints
            gbc = new GridBagConstraints();
         gbc.insets = new Insets(0,5,5,0);
         gbc.gridy = 0;
         gbc.gridx = 0;
         gbc.anchor = GridBagConstraints.WEST;
         add(new JLabel(HOST_NAME_CONTROL_LABEL), gbc);
         
         // The port label shares row 0 with the host label, two columns to the right.
         gbc.gridx = 2;
         add(new JLabel(PORT_NUMBER_CONTROL_LABEL), gbc);
         
         gbc.gridx = 0;
         gbc.gridy++;

         if (isRemoteServer)
         {

            add(new JLabel(HOST_SYSTEM_TYPE_CONTROL_LABEL), gbc);
            gbc.gridy++;
         }
         
         // gridy goes back to 0 so the input fields line up with the labels placed above.
         gbc.gridx = 1;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.gridy = 0;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         // The host field gets 70% of the extra width and the port field gets 30%.
         gbc.weightx = 0.7;
         add(hostField, gbc);
         
         gbc.gridx = 3;
         gbc.weightx = 0.3;
         add(portField, gbc);

         gbc.gridx = 1;
         gbc.gridy++;
         gbc.weightx = 1;
         // The rows below span columns 1 to 3, under both the host and port fields.
         gbc.gridwidth = 3;
         
         if (isRemoteServer)
         {
            JPanel
               typePanel = new JPanel(new GridBagLayout());
            GridBagConstraints
               gbc2 = new GridBagConstraints();
            gbc2.gridx = 0;
            gbc2.gridy = 0;
            gbc2.anchor = GridBagConstraints.WEST;
            ButtonGroup
               btnGroup = new ButtonGroup();
            btnGroup.add(unixHostType);
            btnGroup.add(windowsHostType);
            // Windows is the default host type until init reads the saved type.
            windowsHostType.setSelected(true);

            typePanel.add(unixHostType, gbc2);
            gbc2.gridx++;
            gbc2.fill = GridBagConstraints.HORIZONTAL;
            gbc2.weightx = 1;
            typePanel.add(windowsHostType, gbc2);
            add(typePanel, gbc);

            gbc.gridy++;
         }
         
         // The folder row takes the next free row, which is row 2 for the remote panel and row 1
         // for the local panel.
         folderField.addToContainer(this, 
               new JLabel(DEFAULT_FILE_PATH_CONTROL_LABEL),
               gbc);
      }
      
      /**
       * Initializes values displayed along with components
       * on the dialog from the saved server info. Does nothing
       * if no server info is available.
       */
      private void init()
      {
         String
            strValue;
         
         // Server info is looked up by this panel's alias. With none saved, the fields keep their
         // defaults.
         SASServerInfo
            serverInfo = SimContext.getSASServerInfo(this._hostAlias);

         if (serverInfo == null)
            return;

         strValue = serverInfo.getHostName();
         // A blank or whitespace-only saved host name leaves the field as it is.
         if (strValue != null && strValue.trim().length() > 0)
            hostField.setText(serverInfo.getHostName());
         if (serverInfo.getPortNumber() != null)
            portField.setText(String.valueOf(serverInfo.getPortNumber()));
         folderField.setFilePath(serverInfo.getDefaultFilePath());

         if (this.isRemoteServer)
         {
            String
               remoteSystemType = serverInfo.getSystemType();

            // Only a saved type of "unix", in any letter case, selects Unix. Null or any other
            // value selects Windows.
            unixHostType.setSelected("unix".equalsIgnoreCase(remoteSystemType));
            windowsHostType.setSelected(!unixHostType.isSelected());
         }
         else // local server runs on the current OS; host type is fixed
         {
            // The local host type follows the OS property and cannot be changed, and the host is
            // shown as "localhost" in a field that cannot be edited.
            windowsHostType.setSelected(SimContext.OS_PROPERTY.toLowerCase().indexOf("win") >= 0);
            unixHostType.setSelected(!windowsHostType.isSelected());
            windowsHostType.setEnabled(false);
            unixHostType.setEnabled(false);
            hostField.setEditable(false);
            hostField.setText("localhost");
         }
      }
      
      private void registerListeners()
      {
         // This shared action marks the outer dialog modified whenever a host-type button is
         // chosen.
         Action
            a = new AbstractAction()
            {
               @Override
               public void actionPerformed(ActionEvent e)
               {
                  setModified(true);
               }
            };
         unixHostType.addActionListener(a);
         windowsHostType.addActionListener(a);
         
         // Typing, deleting and attribute changes in the host and port fields all mark the dialog
         // modified.
         DocumentListener
            d = new DocumentListener()
            {
               @Override
               public void changedUpdate(DocumentEvent e)
               {
                  setModified(true);
               }

               @Override
               public void insertUpdate(DocumentEvent e)
               {
                  setModified(true);
               }

               @Override
               public void removeUpdate(DocumentEvent e)
               {
                  setModified(true);
               }
            };
         hostField.getDocument().addDocumentListener(d);
         portField.getDocument().addDocumentListener(d);
         if (folderField != null)
            folderField.addChangeListener((e) -> setModified(true));
      }

      /**
       * Returns null when the panel's values pass and are saved. Otherwise it returns a message
       * for the dialog to show, and in that case nothing is saved.
       */
      public String okPressed()
      {
         String
            errorMsg = null;

         if (portField.getText() != null)
         {
            String
               portStr = portField.getText().trim();
   
            // A blank port, or a blank host name, passes. Otherwise the port must parse as an int
            // from 1 to 65535. For example, "8591" and "80" pass, "70000" and "abcd" fail. Setting
            // portStr to null marks the value as accepted.
            if (portStr.length() > 0)
            {
               try
               {
                  int port = Integer.parseInt(portStr);
                  if (port > 0 && port <= 65535)
                     portStr = null;
               }
               catch (Exception e)
               {
               }
            }
            else if (portStr.length() == 0 || hostField.getText() == null || hostField.getText().length() == 0)
               portStr = null;

            if (portStr != null)
            {
               errorMsg = PORT_NUMBER_ERROR_MESSAGE;
            }
         }
         
         // The path is rewritten to match the chosen host type. For Windows, "C:/data/sim" becomes
         // "C:\data\sim". For Unix, "C:\data\sim" becomes "C:/data/sim", and everything up to the
         // last colon is then dropped, leaving "/data/sim".
         if (errorMsg == null && folderField != null && folderField.getFilePath() != null)
         {
            String
               valueStr = folderField.getFilePath();
   
            if (windowsHostType.isSelected())
               valueStr = valueStr.replace('/', '\\');
            else if (unixHostType.isSelected())
            {
               valueStr = valueStr.replace('\\', '/');
               if (valueStr.indexOf(':') >= 0)
                  valueStr = valueStr.substring(valueStr.lastIndexOf(':') + 1);
            }
   
            // The user is asked before a rewritten path replaces the typed one.
            if (!valueStr.equals(folderField.getFilePath()))
            {
               String
                  confirmMsg = GUIUtilities.formatString(DEFAULT_FILE_PATH_CONFIRMATION_MESSAGE_FMT,
                           new Object[] {folderField.getFilePath(), valueStr});
   
               int
                  userChoice = JOptionPane.showConfirmDialog(this, confirmMsg,
                        CONFIRMATION_WINDOW_TITLE,
                        JOptionPane.OK_CANCEL_OPTION);

               // With OK_CANCEL_OPTION, OK returns the same value as YES_OPTION, so OK applies the
               // rewritten path and Cancel gives an error.
               if (userChoice == JOptionPane.YES_OPTION)
               {
                  folderField.setFilePath(valueStr);
                  folderField.repaint();
               }
               else if (userChoice == JOptionPane.CANCEL_OPTION)
                  errorMsg = DEFAULT_FILE_PATH_ERROR_MESSAGE;
               else
                  return errorMsg;
            }
         }

         // A non-blank local path must be absolute and name an existing directory. For example,
         // "data" fails because it is relative, and a path to a file fails because it is not a
         // directory.
         if (errorMsg == null && !this.isRemoteServer && folderField.getFilePath().length() > 0)
         { // local path must exist
            File
               defaultDir = new File(folderField.getFilePath());
            
            if (!defaultDir.isAbsolute() || !defaultDir.isDirectory())
            {
               errorMsg = NOT_DIRECTORY_ERROR_MESSAGE;
            }
         }

         //
         // If the host name changed while signed on to the remote host, offer to sign off from it.
         //
         if (errorMsg == null && _signedUpRemoteHost != null
             && !_signedUpRemoteHost.equalsIgnoreCase(hostField.getText().trim())
            )
         {
            ServiceCenter.ServiceTicket
               ticket = null;
            try
            {
               try
               {
                  // The ticket is requested for "RemoteHost" and released in finally, even when it
                  // is still null or the request throws.
                  ticket = ServiceCenter.requestServiceTicket("RemoteHost");
                  if (ticket.isHostLoggedOn())
                  {
                     int
                        isOk = JOptionPane.showConfirmDialog(this,
                                                             SIGN_OFF_FROM_HOST_CONFIRMATION_MESSAGE,
                                                             CONFIRMATION_WINDOW_TITLE,
                                                             JOptionPane.OK_CANCEL_OPTION
                                                            );
                     if (isOk != JOptionPane.YES_OPTION)
                        return errorMsg;
                     ticket.logOffHost();
                     _signedUpRemoteHost = null;
                  }
               }
               catch (IOException e)
               {
                  // An IOException is reported only on standard output, and the checks go on as
                  // though the sign-off step had passed.
                  System.out.println("SIMERROR0004");
               }
            }
            finally
            {
               ServiceCenter.releaseServiceTicket(ticket);
            }
         }
         //
         // Save user's choices into the running process
         // and into the preference store.
         //
         if (errorMsg == null)
         {
            // The running process gets trimmed host and port values. A host type is passed only
            // for the remote panel, either "Windows" or "Unix".
            SimContext.updateSASServerInfo(
                  isRemoteServer ? "RemoteHost" : "LocalHost",
                  hostField.getText().trim(),
                  isRemoteServer ? (windowsHostType.isSelected() ? "Windows" : "Unix") : null,
                  portField.getText().trim(),
                  folderField.getFilePath());

            Preferences
               simPref = SimUtilities.getSimPreferences();
   
            // Each panel writes its own key set. Only the remote panel stores a system type, and
            // these values are not trimmed, unlike those given to SimContext.
            if (this.isRemoteServer)
            {
               simPref.put("RemoteHost", hostField.getText());
               simPref.put("RemotePort", portField.getText());
               simPref.put("RemoteFolder", folderField.getFilePath());
               simPref.put("RemoteSystemType", windowsHostType.isSelected() ? "Windows" : "Unix");
            }
            else
            {
               simPref.put("LocalHost", hostField.getText());
               simPref.put("LocalPort", portField.getText());
               simPref.put("LocalFolder", folderField.getFilePath());
            }
         }

         return errorMsg;
      }
   }
}
