/*
 * Shows a forecasting project's properties (name, client version, dataset, owner, update and
 * creation info, environment, host, location, description and public access) and lets a permitted
 * user edit the description and access flag, update the project version, or view the dataset. The
 * constructor reads user and per-project permissions, then createUI builds labels from resource
 * bundle text, fills values from adapter.getProjectProperties keyed by those same label texts,
 * lays them out in a grid and enables controls. registerBtns must run after createUI because it
 * uses buttonPanel and the buttons it created. OK saves through adapter inside a CodeExecutor run
 * by BusyStateIndicator, update runs UpdateProjVerAction and then refreshScreen, and view opens
 * the dataset through TableviewerModel and ViewDatasetAction.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingMissingMetadataException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.UpdateProjVerAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ViewDatasetAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.TableviewerModel;
import com.ralnoro.analytics.forecasting.swing.common.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.swing.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.swing.common.ForecastServerAdminClientHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Project Properties panel. Displays the properties of a project.
 */
public class ProjectPropertiesScreen extends AbstractPluginScreen {

	/**
	 * Logger for ProjectPropertiesScreen
	 */
	private static Logger logger = Logger.getLogger(ProjectPropertiesScreen.class);
    /**
     * Resource Bundle for the properties of the ProjectPropertiesScreen class
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
	private JTextField _txtDefaultLocation = new javax.swing.JTextField(30);
    private JLabel _lblWorkspaceServer;
    private JLabel _txtWorkspaceServer;
    private JLabel _environment;
    private JLabel _txtEnvironment;
    private JLabel _projectName;
    private JLabel _txtProjectName;
    private JLabel _clientVersion;
    private JLabel _txtClientVersion;
    private JLabel _dataSet;
    private JLabel _txtDataSet;
    private JLabel _owner;
    private JLabel _tfOwnerLabel;
    private JLabel _lastUpdated;
    private JLabel _txtLastUpdated;
    private JLabel _createdOn;
    private JLabel _txtCreatedOn;
    private JLabel _location;
    /**
     * Created at construction so getDefaultLocation and setDefaultLocation have a label even when
     * initComponentValues fails before it replaces this one with the loaded location.
     */
    private JLabel _txtLocation = new JLabel();
    private JLabel _hostName;
    private JLabel _txtHostName;
    private JLabel _description;
    private JTextArea _txtDescription;
    private JCheckBox _allowAccess;
    private JCheckBox _displayLabels;
    private JLabel _created;
    private JLabel _updated;
    private JLabel _updatedBy;
    private JLabel _publicAccess;

    private JPanel mainPanel;
    private JPanel detailsPanel;

    private JButton btn_OK;
    private JButton btn_Cancel;
    private JButton btn_Help;
    private JButton btn_update;
    private JButton btn_view;
    private JScrollPane _scrollDescription;
    
	private ButtonPanel buttonPanel = null;

    private PluginAdapter adapter;
    private ProjectDescription projDesc;
  
    ScreenProperties properties;
    /**
     * Set by refreshScreen after a version update; close disposes the window only when this is
     * true.
     */
    private boolean isUpdateDone = false;
    /**
     * Chooses between loaded values and blank values in initComponents; the constructor clears it
     * when reading the session fails.
     */
    private boolean isSuccessFullyLoaded = true;

    /**
     * Comes from the user's MANAGE_PROJECT_ACCESS action; it gates the access and description
     * controls, the OK button and the save in doOkButtonAction.
     */
    private boolean projectAccessCapability;
    /**
     * Comes from the user's MANAGE_PROJECTS action and, with canUpdateVersion, decides whether the
     * update button is enabled for an out-of-date project.
     */
    private boolean manageProjectCapability;
    /**
     * Per-project permissions from ProjectActionHelper; all three stay false when loading is not
     * successful, so the controls they gate stay disabled.
     */
    private boolean canManageAccess;
    private boolean canManageMetadata;
    private boolean canUpdateVersion;
    /**
     * When true, layoutDetailsPanel adds the host name row.
     */
    private boolean isWIPVersion;
    /**
     * Project and environment names used as keys for property lookups, lock checks, refreshes and
     * the save call.
     */
    private String projName;
    private String envName;
    private ClassLoader cl;
  

    public ProjectPropertiesScreen(final PluginAdapter adapter, final ScreenProperties uiProp, final ProjectDescription projDesc) throws AdminClientException {
        // Convenience form that opens the screen as editable and as successfully loaded.
        this(adapter, uiProp, projDesc, true, true);
    }
    public ProjectPropertiesScreen(final PluginAdapter adapter, final ScreenProperties uiProp, final ProjectDescription projDesc,
    		final boolean isEditable,final boolean isSuccess) throws AdminClientException
    {
        super(adapter);
        this.isSuccessFullyLoaded = isSuccess;
        this.cl = this.getClass().getClassLoader();  // to get images
        this.setEditable(isEditable);
        this.adapter = adapter;
        this.properties = uiProp;
        // Read before the loaded check because layoutDetailsPanel needs it in both cases.
        isWIPVersion = adapter.isWIPVersion();

        // When the caller reports a failed load, projDesc, projName and every permission keep
        // their defaults and the screen shows blank values.
        if(isSuccessFullyLoaded)
        {
            this.projDesc = projDesc;
            projName = projDesc.getName();
            try {
                envName = adapter.getCurrentEnvironmentName();

                UserContext userContext = adapter.getSession().getUserDescription();
                this.projectAccessCapability =  userContext.actions.get(UserAction.MANAGE_PROJECT_ACCESS).booleanValue();
                this.manageProjectCapability =  userContext.actions.get(UserAction.MANAGE_PROJECTS).booleanValue();

                this.canManageAccess = ProjectActionHelper.canManageAccess(projDesc);
                this.canManageMetadata = ProjectActionHelper.canManageMetadata(projDesc);
                this.canUpdateVersion  = ProjectActionHelper.canUpdateVersion(projDesc);
            }
            catch (ForecastingSessionException e) {
                logger.debug("Exception encountered", e);
                this.isSuccessFullyLoaded = false;
            }
        }
        // createUI returns false when no properties could be read; the screen then has no main
        // panel and no button listeners or help are set up.
        if (createUI()) {
            this.registerBtns();

            // register the help action if it is available
            HelpBroker hb = ForecastServerAdminClientHelp.getHelpBroker();
            JButton helpBtn = this.buttonPanel.getButton(ButtonPanel.HELP);
            // With a help broker, the help button and the help key on mainPanel both open the
            // topic from getHelpID; without one the button stays visible but disabled.
            if (hb != null) {
            	helpBtn.setEnabled(true);
                hb.enableHelpOnButton(helpBtn, this.getHelpID(), null);
                hb.enableHelpKey(this.mainPanel, this.getHelpID(), null);
            }
            else {
                // disable the help button
                helpBtn.setEnabled(false);
            }
        }
    }

    private String getHelpID() {
        // Fixed help topic ID passed to the help broker for both the button and the help key.
        return "fsdesk_editprojprop";
    }

    private boolean createUI() throws AdminClientException {

    	// Labels and values must exist before layout; a false result means the property map was
    	// null and an error dialog was already shown.
    	boolean showScreen = this.initComponents();

        if (showScreen) {
            this.mainPanel = new JPanel(new BorderLayout());
            this.mainPanel.setBorder(BorderFactory.createEmptyBorder(9,9,9,9));

            this.detailsPanel = new JPanel();
            // Created before layoutDetailsPanel and enableDisableControls, which both use it
            // (layout adds it, and enable logic toggles its OK button).
            buttonPanel = new ButtonPanel(1);


            this.layoutDetailsPanel(this.detailsPanel);

            this.enableDisableControls();

            this.mainPanel.add(this.detailsPanel, BorderLayout.CENTER);
            return true;
        }
        else {
            this.mainPanel = null;
            return false;
        }
    }

   //initialise the screen variabel properties
   private boolean initComponents() throws AdminClientException
   {
     // These label texts also serve as keys into the property map in initComponentValues, so the
     // bundle text and the property names must match.
     _projectName = new javax.swing.JLabel(rb.getString("ProjectPropertiesScreen.projectName.txt"));
     _clientVersion = new javax.swing.JLabel(rb.getString("ProjectPropertiesScreen.clientVersion.txt"));

     _dataSet = new javax.swing.JLabel(rb.getString("ProjectPropertiesScreen.dataSet.txt"));
     String owner = rb.getString("ProjectPropertiesScreen.owner.txt");
     _owner = new javax.swing.JLabel(owner);
     _createdOn = new javax.swing.JLabel(rb.getString("ProjectPropertiesScreen.createOn.txt"));
     _location = new javax.swing.JLabel(rb.getString("ProjectPropertiesScreen.location.txt"));
     _created = new javax.swing.JLabel(rb.getString("ProjectPropertiesScreen.created.txt"));
     _environment = new javax.swing.JLabel(rb.getString("ProjectPropertiesScreen.environment.txt"));
     _hostName = new javax.swing.JLabel(rb.getString("ProjectPropertiesScreen.hostName.txt"));
     // need to have the description as a mnemonic

     String description = rb.getString("ProjectPropertiesScreen.description.txt");
     // Util derives both the visible text and the mnemonic from one bundle string; setLabelFor
     // below makes that mnemonic move focus to the description area.
     _description = new javax.swing.JLabel(Util.getLabelWithoutMnemonic(description));
     _description.setDisplayedMnemonic(Util.getDisplayedMnemonic(description));

     _txtDescription = new JTextArea(4,30);
     _txtDescription.setLineWrap(true);
     _txtDescription.setWrapStyleWord(true);
     
     _scrollDescription = new JScrollPane(_txtDescription);
     // The scroll pane is sized from the screen: a quarter of the width and a tenth of the height,
     // e.g. 1920x1080 gives 480 by 108.
     Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
     int height = (screenSize.height * 1) / 10;
     int width = (screenSize.width * 1) / 4;
     _scrollDescription.setSize(new Dimension(width, height));
     _description.setLabelFor(_txtDescription);
     _lastUpdated = new javax.swing.JLabel(rb.getString("ProjectPropertiesScreen.lastUpdated.txt"));
     String allowAccess = rb.getString("ProjectPropertiesScreen.allowAccess.txt");
     _allowAccess = new javax.swing.JCheckBox(Util.getLabelWithoutMnemonic(allowAccess));
     _allowAccess.setMnemonic(Util.getDisplayedMnemonic(allowAccess));
     String btn_label = rb.getString("ProjectPropertiesScreen.viewCode.txt");
     btn_label = rb.getString("ProjectPropertiesScreen.update.txt");
     btn_update = new JButton(Util.getLabelWithoutMnemonic(btn_label));
     btn_update.setMnemonic(Util.getDisplayedMnemonic(btn_label));
     btn_label = rb.getString("ProjectPropertiesScreen.view.txt");

     // Two spaces on each side pad the button text to make the button wider.
     btn_view = new JButton("  "+Util.getLabelWithoutMnemonic(btn_label)+"  ");
     btn_view.setMnemonic(Util.getDisplayedMnemonic(btn_label));
     // The loaded path can fail and return false; the empty path always returns true so the screen
     // still shows.
     if (isSuccessFullyLoaded)
     {
         return initComponentValues();
     }
     else
     {
         return initEmptyComponentValues();
     }

   }
   private boolean initComponentValues() throws AdminClientException
   {
	   _txtProjectName = new javax.swing.JLabel(projName);
       String note = null;
       HashMap<String, String> projPropertis = null;
       
       // Each value below is looked up with its label's displayed text as the key; a key with no
       // entry gives null for that label.
       projPropertis = adapter.getProjectProperties(envName,projName);
       if(projPropertis != null){
		   _txtClientVersion = new javax.swing.JLabel("");   
	       _txtClientVersion.setText(projPropertis.get(_clientVersion.getText()));
	       _txtDataSet = new javax.swing.JLabel(projPropertis.get(_dataSet.getText()));
	       _tfOwnerLabel = new javax.swing.JLabel(projPropertis.get(_owner.getText()));
	       
	       String createdOn = projPropertis.get(_createdOn.getText());
	       // Shown as the created-on value followed by the creator in parentheses; the
	       // last-updated row uses the same format with the updater.
	       _txtCreatedOn = new javax.swing.JLabel(createdOn+" ("+projPropertis.get(rb.getString("ProjectPropertiesScreen.createBy.txt"))+")");   
	       _txtDescription.setText(projPropertis.get(_description.getText()));
	       _txtEnvironment = new javax.swing.JLabel();
	       _txtEnvironment.setText(envName);
	       _txtHostName = new javax.swing.JLabel(projPropertis.get(_hostName.getText()));
	       _txtLocation = new javax.swing.JLabel(projPropertis.get(_location.getText()));
	       String updatedDate = projPropertis.get(_lastUpdated.getText());
	       _txtLastUpdated = new javax.swing.JLabel(updatedDate+" ("+projPropertis.get(rb.getString("ProjectPropertiesScreen.updBy.txt"))+")");  
	       
	       // The access key is the checkbox text with the mnemonic marker removed, matching how
	       // the checkbox label was built.
	       String allowAccess = Util.getLabelWithoutMnemonic(rb.getString("ProjectPropertiesScreen.allowAccess.txt"));
	       // Boolean parsing is true only for "true" in any case, so "TRUE" selects the checkbox
	       // while "yes" or a missing value leaves it cleared.
	       boolean isPublicAccessAllowed = new Boolean(projPropertis.get(allowAccess)).booleanValue();	       
	       _allowAccess.setSelected(isPublicAccessAllowed);
	       return true;
       }else
       {
    	   // A null property map ends creation: the user sees an error and createUI returns false.
    	   GenericOptionPane.showMessageDialog(
   			           SwingUtil.getWindowAncestor(this.mainPanel),
			           rb.getString("ProjectPropertiesScreen.error.emptyProp.message.txt"),
			           rb.getString("ProjectPropertiesScreen.errorDialog.title.txt"),
			           JOptionPane.ERROR_MESSAGE);
    	   return false;
       }
   }
   
   private boolean initEmptyComponentValues()
   {
	  // No dataset name is available, so viewing is disabled from the start.
	  this.btn_view.setEnabled(false);
	   _txtProjectName = new javax.swing.JLabel(projName);
       String note = null;
       HashMap<String, String> projPropertis = null;
		 _txtClientVersion = new javax.swing.JLabel("");   
	       _txtClientVersion.setText("");
	       _txtDataSet = new javax.swing.JLabel("      ");
	       _tfOwnerLabel = new javax.swing.JLabel("");
	       
	       String createdOn = "";
	       _txtCreatedOn = new javax.swing.JLabel(createdOn);   
	       _txtDescription.setText("");
	       _txtEnvironment = new javax.swing.JLabel();
	       _txtEnvironment.setText("");
	       _txtHostName = new javax.swing.JLabel("");
	       _txtLocation = new javax.swing.JLabel("");
	       String updatedDate = "";
	       _txtLastUpdated = new javax.swing.JLabel(updatedDate);  
	       
	       Util.getLabelWithoutMnemonic(rb.getString("ProjectPropertiesScreen.allowAccess.txt"));
	       return true;
			   
   }

   /**
    * Branches are checked in order, so a non-editable screen never queries the lock, and a locked
    * project is not checked for its version. The first two branches leave the OK button as it is.
    */
   private void enableDisableControls() throws AdminClientException
   {
       // if project view is not editable disable all the actions (used in plugin files)
       if (!this.isEditable())
       {
    	   this.btn_update.setEnabled(false);
    	   this._allowAccess.setEnabled(false);
    	   this._txtDescription.setEnabled(false);
    	   // The disabled description area takes the owner label's background so it reads as plain
    	   // text.
    	   this._txtDescription.setBackground(this._tfOwnerLabel.getBackground());
       }
       else if( this.checkIfProjectInUse(this.projName))
       {
     	  this.btn_update.setEnabled(false);
     	  this._allowAccess.setEnabled(false);
     	  this._txtDescription.setEnabled(false);
     	  this._txtDescription.setBackground(this._tfOwnerLabel.getBackground());
       }
       // enable the update project version if the project is not at current version
       else if (!Version.isCurrentRelease(this._txtClientVersion.getText()))
       {
     	  // In this branch only the update button can be enabled, and OK is disabled so no
     	  // properties are saved for an out-of-date project.
     	  this.btn_update.setEnabled(this.manageProjectCapability && this.canUpdateVersion);

     	  
     	  this._allowAccess.setEnabled(false);
     	  this._txtDescription.setEnabled(false);
     	  this._txtDescription.setBackground(this._tfOwnerLabel.getBackground());
     	  buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);     	  
       }
       else
       {	   
     	  this.btn_update.setEnabled(false);
     	  
     	  // Access and description are gated separately; e.g. access capability true,
     	  // canManageAccess false, canManageMetadata true leaves the checkbox disabled but the
     	  // description and OK enabled.
     	  this._allowAccess.setEnabled(this.projectAccessCapability && this.canManageAccess);

     	  this._txtDescription.setEnabled(this.projectAccessCapability && this.canManageMetadata);
     	  
     	  buttonPanel.getButton(ButtonPanel.OK).setEnabled(projectAccessCapability 
     			  					&& (canManageAccess || canManageMetadata));
       }
   }

   private void layoutDetailsPanel(JPanel detailsPanel) {


     // Column 0 holds captions, column 1 values and column 2 the view button or the spill of wide
     // values; rowNo++ inside a call moves to the next row after that cell is placed.
     int rowNo = 0;
     GridBag.addTo(detailsPanel,_projectName, 0, rowNo   , 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,6,3));
     GridBag.addTo(detailsPanel,_txtProjectName, 1, rowNo++   , 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,6,3));
     GridBag.addTo(detailsPanel,_clientVersion, 0, rowNo   , 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,3));
     GridBag.addTo(detailsPanel,_txtClientVersion, 1, rowNo, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,0,6,3)); rowNo++;
     GridBag.addTo(detailsPanel,_dataSet, 0, rowNo   , 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,3));
     GridBag.addTo(detailsPanel,_txtDataSet, 1, rowNo   , 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,0,6,3));

  	 // The view button sits at the right edge of its cell in editable mode and at the left edge in
  	 // read-only mode.
  	 if(isEditable()){
	  	   GridBag.addTo(detailsPanel, btn_view, 2, rowNo,1,1,0.0,0.0,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6,0,6,0));
  	   }else{
     	   GridBag.addTo(detailsPanel, btn_view, 2, rowNo, 1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,0,6,0));
  	   }	   
     rowNo++;
     GridBag.addTo(detailsPanel,_owner, 0, rowNo   , 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,3));
     GridBag.addTo(detailsPanel,_tfOwnerLabel, 1, rowNo   , 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,0));
     rowNo++;
     GridBag.addTo(detailsPanel,_lastUpdated, 0, rowNo, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,3));
     GridBag.addTo(detailsPanel,_txtLastUpdated, 1, rowNo++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,0,6,0));
     GridBag.addTo(detailsPanel,_createdOn, 0, rowNo, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,3));
     GridBag.addTo(detailsPanel,_txtCreatedOn, 1, rowNo++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,0,6,0));

     GridBag.addTo(detailsPanel,_environment, 0, rowNo, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,3));
     GridBag.addTo(detailsPanel,_txtEnvironment, 1, rowNo++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,0,6,0));

    // The host name row exists only for WIP versions, so later rows shift up by one otherwise.
    if(this.isWIPVersion)
    {
		GridBag.addTo(detailsPanel,_hostName, 0, rowNo, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,3));
		GridBag.addTo(detailsPanel,_txtHostName, 1, rowNo++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,0,6,0));
    }
	GridBag.addTo(detailsPanel,_location, 0, rowNo, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,3));              
	GridBag.addTo(detailsPanel,_txtLocation, 1, rowNo++, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,0));
    GridBag.addTo(detailsPanel,_description, 0, rowNo, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,3));

     // The description spans two columns and two rows; it grows both ways when editable and only
     // vertically when read-only.
     if(this.isEditable())
     	GridBag.addTo(detailsPanel,_scrollDescription, 1, rowNo, 2, 2, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6,0,6,0));
     else
    	GridBag.addTo(detailsPanel,_scrollDescription, 1, rowNo, 2, 2, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints. VERTICAL, new Insets(6,0,6,0));
     
     // Skips both rows taken by the description before placing the access checkbox.
     rowNo+=2;
     GridBag.addTo(detailsPanel,_allowAccess, 0, rowNo, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,0));
       // Hide the separator and button panel when the data is readonly
     if(this.isEditable()) {
         // Read-only screens get no separator and no OK/Cancel panel.
         rowNo++;
       
         GridBag.addTo(detailsPanel, new javax.swing.JSeparator(), 0, rowNo++, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6,0,6,0));
         
       GridBag.addTo(detailsPanel, buttonPanel, 0, rowNo++, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
     }

   }

   

   private void refreshScreen() throws AdminClientException
   {
	   ProjectDescription projDesc = null; 
	   // This local projDesc hides the field, so the field passed to the update action keeps the
	   // description given to the constructor.
	   projDesc =  adapter.getProjectDescription(envName,projName);
	   
	   String version = this._txtClientVersion.getText();
	   if(projDesc != null)
	   {
		   // If the project can no longer be read, the previously shown version is kept.
		   version = projDesc.getVersion();
	   } 
	    this._txtClientVersion.setText(version);
	    // Rechecks lock and version so the controls match the updated project, then marks the
	    // update so close will dispose the window.
	    enableDisableControls();
	    this.isUpdateDone = true;
   }
   // button registeration
   private void registerBtns()
   {
     List buttons = this.buttonPanel.getButtons();
     for (int i = 0; i < buttons.size(); i++) {
         JButton button = (JButton) buttons.get(i);
         // Buttons are matched by their text against the ButtonPanel constants, ignoring case.
         if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) {
         	button
                 .addActionListener(new ActionListener() {
                     public void actionPerformed(ActionEvent e) {
                     	try {
                     		doOkButtonAction();
            		}catch (AdminClientException ex) {
						GenericOptionPane.showErrorDialog(ex.getMessage(), rb.getString("Screen.error.title.txt"), ex);
                     	}
                     }

                   });
         }
         if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {
         	button
                 .addActionListener(new ActionListener() {
                     public void actionPerformed(ActionEvent e) {
                 		// Cancel closes the enclosing window without saving.
                 		SwingUtil.getWindowAncestor(ProjectPropertiesScreen.this.mainPanel).dispose();
                     }

                   });
         }
     }

     this.btn_update
             .addActionListener(new ActionListener() {
             // start the update project version dialog
                 public void actionPerformed(ActionEvent e) {
                	 // Builds the update dialog's properties: icon loaded through the class
                	 // loader, bundle title and a "project" action type.
                	 ScreenProperties uiProp = new ScreenProperties();
                	 Hashtable uiValues = new Hashtable();
                     uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/TypeTimeAscending.gif")));
                     uiValues.put(ScreenProperties.titleKey, rb.getString("UpdateProjVerScreen.title.txt"));
                     uiValues.put(ScreenProperties.action_type,"project");
                     uiProp.setScreenProperties(uiValues);
                     UpdateProjVerAction action = new UpdateProjVerAction(adapter, uiProp, true);
        			 List<ProjectDescription> projList = new ArrayList<ProjectDescription>();
        			 // The update action works on a list, here holding only this screen's project.
        			 projList.add(projDesc);
        			 action.setSelectedList(projList);
                     action.actionPerformed(e);
                   	 try {
                        // After the action runs, the project tree node and this screen are
                        // refreshed so the new version and control states appear.
                        adapter.refreshProjectNode(envName);
   					    refreshScreen();
                   	 }catch (AdminClientException ex) {
							GenericOptionPane.showErrorDialog(ex.getMessage(), rb.getString("Screen.error.title.txt"), ex);
   					}
                   }
             });

     this.btn_view
     .addActionListener(new ActionListener() {

         public void actionPerformed(java.awt.event.ActionEvent evt) {
             // Needs table metadata first; createTableMetadata returns null after reporting any
             // lookup error, and then nothing is opened.
             TableMetaData tableMetaData = createTableMetadata();     		
     		
             String datasetName = _txtDataSet.getText().trim();
             TableviewerModel tableModel = null;
             
     		if (datasetName != null && tableMetaData != null){
     	        tableModel = new TableviewerModel(adapter, envName, tableMetaData, datasetName);
     	        try {
                     // Loads the data before opening the viewer; on failure the error goes to
                     // PluginErrorHandler, a generic message is shown only if it did not handle
                     // it, and no viewer opens.
                     tableModel.refresh();
                 } catch (Exception e) {
                     logger.debug("Exception encountered", e);
 					if (!PluginErrorHandler.handleException(e)) {
 						GenericOptionPane.showMessageDialog(
 									getViewComponent(),
 									rb.getString("ProjectPropertiesScreen.errorDialog.showData.message.txt"),
 									rb.getString("ProjectPropertiesScreen.errorDialog.title.txt"),
 									JOptionPane.ERROR_MESSAGE);
 					}
 					return;
                 }
     	        // The wait cursor is shown on the button's window while ViewDatasetAction runs and
     	        // reset afterwards.
     	        SwingUtil.getWindowAncestor((Component) evt.getSource()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     			new ViewDatasetAction(adapter, tableModel).actionPerformed(evt); 
     			
    			SwingUtil.getWindowAncestor((Component) evt.getSource()).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
     		}
         }
     });
     
	}
	
	private TableMetaData createTableMetadata(){
		TableMetaData tabData = null;
        // The dataset name is split on dots into two parts passed to getTableMetaData.
        String datasetName = _txtDataSet.getText().trim();
        if(datasetName != null)
        {
	           // Examples: "A.B" gives "A" and "B"; "A.B.C" gives "A" and "B" and ignores "C"; "B"
	           // alone gives null and "B"; an empty name gives null and null.
	           StringTokenizer tok = new StringTokenizer(datasetName,".");
	           String[] val = new String[2];
	          //  split the dataset name into its two dot-separated parts
	           if(tok.countTokens() > 1)
	           {
	               val[0] = (String)tok.nextElement();
	           }
	           if(tok.hasMoreTokens())
	           {
	               val[1] = (String)tok.nextElement();
	           }
	           // get the full tablemetadata
	           try {
		           // Returns the full metadata for the two parts within the current environment.
		           tabData = adapter.getTableMetaData(envName, val[0], val[1]);
	           }catch (ForecastingException e) {
				logger.debug("Exception encountered", e);
				if (!PluginErrorHandler.handleException(e)) {
					Throwable rootCause = PluginErrorHandler.getRootCause(e);
					// Only a missing-metadata root cause produces a message, formatted with the
					// dataset name; other unhandled errors are only logged, and the result is null
					// either way.
					if (rootCause instanceof ForecastingMissingMetadataException) {
						String message = rb.getString("ProjectPropertiesScreen.error.missingDataset.message.txt");
						String[] args = new String[] {datasetName};
						GenericOptionPane.showMessageDialog(SwingUtil.getWindowAncestor(mainPanel), MessageFormat.format(message, args), rb.getString("Screen.error.title.txt"), 
								JOptionPane.ERROR_MESSAGE);
					}
					tabData = null;
				}
			}
	           return tabData;
        }
        return null;
	}
	
	/**
	 * The action to execute when "OK" is pressed
	 */
	protected void doAction() {
		// Same save path as the OK button listener, with any AdminClientException shown in an
		// error dialog.
		try {
			doOkButtonAction();
		}catch (AdminClientException e) {
			GenericOptionPane.showErrorDialog(e.getMessage(), rb.getString("Screen.error.title.txt"), e);
		}
	}
	
	public void doOkButtonAction() throws AdminClientException
   {
       // The screen's window is expected to be a JDialog; it is closed inside the background task
       // before saving.
       JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(this.getViewComponent());

		// save only if the project is not in use and the user may manage project access
       if (!checkIfProjectInUse(this.projName) && projectAccessCapability)
       {
   		dialog.getParent();
   		
   		// get and initialize the code executor
   		final CodeExecutor process = new CodeExecutor()
   		{
   			// Executed by BusyStateIndicator.setBusy below; it closes the dialog first, then saves
   			// the environment, name, trimmed description and access flag, and refreshes the
   			// project node.
   			public void run() throws Exception
   			{
                   Throwable t = null;
                   boolean exceptionThrown = false;

                   try {
       				// close the current window
       				dialog.dispose();

       				// save the properties to the server.  An error message will be displayed if an exception is thrown
       				adapter.updateProjectProperties(
				            		 _txtEnvironment.getText().trim(),
				            		 _txtProjectName.getText().trim(),
				            		 _txtDescription.getText().trim(),
				            		 _allowAccess.isSelected());
       				
       				// Refreshes the tree node only after a successful save, since any exception
       				// skips this line.
       				adapter.refreshProjectNode(envName);
       				
                   } catch (ForecastingSessionException e) {
                       logger.debug("Exception encountered", e);
                       if (!PluginErrorHandler.handleException(e)) {
                           exceptionThrown = true;
                           t = e;
                       }
                   } catch (ForecastingAuthorizationException e) {
                       logger.debug("Exception encountered", e);
                       if (!PluginErrorHandler.handleException(e)) {
                           exceptionThrown = true;
                           t = e;
                       }
                   } catch (ForecastingProjectException e) {
                       logger.debug("Exception encountered", e);
                       if (!PluginErrorHandler.handleException(e)) {
                           exceptionThrown = true;
                           t = e;
                       }
                   } catch (AdminClientException e) {
                       logger.debug("Exception encountered", e);
                       if (!PluginErrorHandler.handleException(e)) {
                           exceptionThrown = true;
                           t = e;
                       }
                   }

                   // One error dialog for whichever exception was kept, with a fixed save-failure
                   // message.
                   if (exceptionThrown) {
	                  GenericOptionPane.showErrorDialog(
	      					SwingUtil.getWindowAncestor(mainPanel), 
	      					rb.getString("ProjectPropertiesScreen.error.save.message.txt"), 
	      					rb.getString("Screen.error.title.txt"), t);		               
                   }

   			}
   		};

   		// create and execute the busy dialog
   		BusyStateIndicator
		.setBusy(
				true,
				rb.getString("BusyStateIndicator.projProperties.txt"),
				rb.getString("ProjectPropertiesScreen.title.txt"),
				process);

       }
   	
   }


    public Component getViewComponent() {
        // Null when createUI failed because no properties were available.
        return this.mainPanel;
    }


    public String getDefaultLocation() {
        return _txtLocation.getText();
    }

    public void setDefaultLocation(String defaultLocation) {
        _txtLocation.setText(defaultLocation);
    }


		/**
		 * Left empty; the constructor builds and configures the screen itself.
		 */
		protected void init() {
		}

		protected void doCustomSetEditable() {
		}

    /**
     * close the screen
     */
    public void close()
    {
    	// Closes the window only after a version update has refreshed this screen; otherwise it
    	// does nothing.
    	if (this.isUpdateDone) {
            SwingUtil.getWindowAncestor(mainPanel).dispose();
            SwingUtil.getWindowAncestor(ProjectPropertiesScreen.this.mainPanel).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            SwingUtil.getWindowAncestor(ProjectPropertiesScreen.this.mainPanel).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	}
    }
   
    /**
     * Checks to see if the project is locked
     * @param projectName
     * @return true if the project is in use
     * @throws AdminClientException
     */
   private boolean checkIfProjectInUse(String projectName) throws AdminClientException
   {
		 // A project counts as in use only when its description is found and reports itself
		 // locked; a null description counts as not in use.
		 ProjectDescription description = adapter.getProjectDescription(envName, projectName, true);
			
		if (description != null && description.isLocked()) {
							
			String[] args = {projectName};
						
		    return true;
			
	     }
		
		return false;
   }
}
