/*
 * Shows a forecasting project's stored properties in a dialog and lets the user edit its
 * description and public access, upgrade its version, or open its data set in a table viewer. The
 * constructor reads the project description and user capabilities, then builds the screen through
 * createUI, initComponents and initComponentValues. It then calls layoutDetailsPanel and
 * enableDisableControls, and finally wires the buttons in registerBtns. createUI must succeed
 * first, because it creates buttonPanel and mainPanel; if the properties cannot be read, no
 * buttons are wired and mainPanel stays null. The environment and project names in properties key
 * every adapter call, and the capability flags set in the constructor decide which controls are
 * editable.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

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
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.UpdateProjVerAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.ViewDataSetAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ForecastSMCHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.tableviewer.TableviewerModel;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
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

public class ProjectPropertiesScreen extends AbstractPluginScreen{
    
	private static Logger logger;
    private static WAdminResource bundle; 	
    /**
     * Shared by all instances and null until the first constructor loads it; every string lookup
     * here depends on that, including the static references in doOkButtonAction.
     */
    private static  ResourceBundle rb;
      
	/*Fields*/
    private JTextField _txtDefaultLocation  = new JTextField (30);   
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
     * Created up front so the location accessors always have a label; when project properties are
     * found, initComponentValues replaces it with a label showing the stored location.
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
    
    private JPanel mainPanel, detailsPanel;
    private JButton btn_OK, btn_Cancel, btn_Help, btn_update, btn_view;  
    private JScrollPane _scrollDescription;
    /* Standard dialog buttons */
    private ButtonPanel buttonPanel = null;
    private PluginAdapter adapter = null;
    /**
     * Read once in the constructor and used only for the per-project capability checks;
     * refreshScreen does not update it.
     */
    private ProjectDescription projDesc;
    /**
     * Supplies the environment name, project name and parent component that key every adapter call
     * and position every message dialog.
     */
    ScreenProperties properties;
    
    /**
     * Set by refreshScreen after a version update; close() disposes the window only when this is
     * true.
     */
    private boolean isUpdateDone = false;
    /**
     * When true, layoutDetailsPanel leaves out the separator and the standard OK/Cancel/Help
     * panel.
     */
    private boolean openedFromTable = false;

	/**
	 * User-level permissions come from the session's action map, while the three can... flags
	 * below come from this project's description; enableDisableControls combines both kinds.
	 */
	private boolean projectAccessCapability;
	private boolean manageProjectCapability;
	private boolean canManageAccess;
	private boolean canManageMetadata;
	private boolean canUpdateVersion;
    
	static{
		logger = Logger.getLogger(ProjectPropertiesScreen.class);
		bundle = new WAdminResource(ProjectPropertiesScreen.class);
		rb     = null;
	}

    /*Contructor*/
    public ProjectPropertiesScreen(PluginAdapter adapter,ScreenProperties uiProp, boolean openedFromTable) throws IllegalArgumentException, SMCPluginException{        
    	super(adapter);
    	
    	   //make sure the resource bundle is loaded
        if (rb == null)
            rb = ResourceBundle.getBundle(
                    "com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");
    	setTitle(rb.getString("ProjectPropertiesScreen.title.txt"));
 
    	this.adapter = adapter;
    	setParent(Workspace.getWorkspace());
    	this.openedFromTable = openedFromTable;
    	//Store screen properties to re-use
    	properties = uiProp;
    	
        // Must be fetched before the capability checks below, which all read this description.
        projDesc = adapter.getProjectDescription(properties.getEnvironmentName(), properties.getCurrentProjectName());
    	
    	UserContext userContext = adapter.getSession().getUserDescription();
    	projectAccessCapability = userContext.actions.get(UserAction.MANAGE_PROJECT_ACCESS);
    	manageProjectCapability = userContext.actions.get(UserAction.MANAGE_PROJECTS);
    	canManageAccess = ProjectActionHelper.canManageAccess(projDesc);
    	canManageMetadata = ProjectActionHelper.canManageMetadata(projDesc);
    	canUpdateVersion = ProjectActionHelper.canUpdateVersion(projDesc);
    	
    	// Only a fully built screen gets resizing, button listeners and help. When the properties
    	// could not be read, the error has already been shown and this screen has no view
    	// component.
    	if(createUI()){    		
    		setResizeable(true);
    		registerBtns();
    		// Help is attached to the Help button and to the panel's help key only when a help
    		// broker is available.
    		HelpBroker hb = ForecastSMCHelp.getHelpBroker();            
            if ( hb != null ) {
            	hb.enableHelpOnButton(buttonPanel.getButton(ButtonPanel.HELP), 		"projectpropertiesdlg", null);            	
                hb.enableHelpKey(mainPanel, 						"projectpropertiesdlg", null);                
            }
    	}
    }


	/**
	 * Returns false without building any panel when initComponents fails. On success it creates
	 * buttonPanel before layoutDetailsPanel, which adds the panel to the grid, and before
	 * enableDisableControls, which sets the OK button.
	 */
	private boolean createUI() throws SMCPluginException {		
       boolean showScreen = initComponents();
       if (showScreen) {
    	   mainPanel = new JPanel(new BorderLayout());
    	   mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));   
           detailsPanel = new JPanel();
           buttonPanel = new ButtonPanel(1);
           layoutDetailsPanel(detailsPanel);
           enableDisableControls();    
           mainPanel.add(detailsPanel, BorderLayout.CENTER);
           return true;  
       } else {
    	   mainPanel = null;
    	   return false;
       } 				
	}


	/**
	 * Creates the caption labels and buttons. The caption texts are also the keys that
	 * initComponentValues uses to look up values in the properties map, so a caption change in the
	 * bundle also changes which property is shown.
	 */
	private boolean initComponents() throws SMCPluginException {		
		_projectName = new JLabel(rb.getString("ProjectPropertiesScreen.projectName.txt"));
		_clientVersion = new JLabel(rb.getString("ProjectPropertiesScreen.clientVersion.txt"));
		_dataSet = new JLabel(rb.getString("ProjectPropertiesScreen.dataSet.txt"));		
		String owner = rb.getString("ProjectPropertiesScreen.owner.txt");
		_owner = new JLabel(owner);
		_createdOn = new JLabel(rb.getString("ProjectPropertiesScreen.createOn.txt"));
	
		_location = new JLabel(rb.getString("ProjectPropertiesScreen.location.txt"));
		_created = new JLabel(rb.getString("ProjectPropertiesScreen.created.txt"));
		_environment = new JLabel(rb.getString("ProjectPropertiesScreen.environment.txt"));
		_hostName = new JLabel(rb.getString("ProjectPropertiesScreen.hostName.txt"));
		String description = rb.getString("ProjectPropertiesScreen.description.txt");
		// The mnemonic marker is stripped from the visible text, and that stripped text is the key
		// later used for the description value.
		_description = new JLabel(Util.getLabelWithoutMnemonic(description));
		_description.setDisplayedMnemonic(Util.getDisplayedMnemonic(description));
		
		_txtDescription = new JTextArea(4, 30);
		_txtDescription.setLineWrap(true);
		_txtDescription.setWrapStyleWord(true);
		_scrollDescription = new JScrollPane (_txtDescription);
		Dimension screenSize =
				Toolkit.getDefaultToolkit().
				getScreenSize();
				// Integer arithmetic multiplies before dividing; on a 1920x1080 screen this gives
				// a height of 108 and a width of 480.
				int height = screenSize.height * 1/ 10;
				int width = screenSize.width * 1/4;
				_scrollDescription.setSize(new Dimension(width, height));    		  
				_description.setLabelFor(_txtDescription);
				_lastUpdated = new JLabel(rb.getString("ProjectPropertiesScreen.lastUpdated.txt"));
				String allowAccess = rb.getString("ProjectPropertiesScreen.allowAccess.txt");

				_allowAccess = new JCheckBox(Util.getLabelWithoutMnemonic(allowAccess));
				_allowAccess.setMnemonic(Util.getDisplayedMnemonic(allowAccess));
				String btn_label = rb.getString("ProjectPropertiesScreen.viewCode.txt");
				btn_label = rb.getString("ProjectPropertiesScreen.update.txt");
				btn_update = new JButton(Util.getLabelWithoutMnemonic(btn_label));
				btn_update.setMnemonic(Util.getDisplayedMnemonic(btn_label));
				btn_label = rb.getString("ProjectPropertiesScreen.view.txt");
				// Two spaces are added on each side of the View caption to widen the button.
				btn_view = new JButton("  "+ Util.getLabelWithoutMnemonic(btn_label)+"  ");
				btn_view.setMnemonic(Util.getDisplayedMnemonic(btn_label));
	            // The result decides whether createUI builds the screen.
	            return  initComponentValues(); 
	}


	/**
	 * Fills the value labels from the map the adapter returns for this environment and project. A
	 * null map shows an error dialog and returns false, so no value labels are created.
	 */
	private  boolean initComponentValues() throws SMCPluginException {		
		_txtProjectName = new JLabel(properties.getCurrentProjectName());		
		
		String note = null;
		String env = null;
		HashMap<String, String> projPropertis = null;
		
		projPropertis = adapter.getProjectProperties(properties.getEnvironmentName(), properties.getCurrentProjectName());
		env = properties.getEnvironmentName();		

		if(projPropertis != null){
			_txtClientVersion = new JLabel("");
			_txtClientVersion.setText(projPropertis.get(_clientVersion.getText()));
			_txtDataSet = new JLabel(projPropertis.get(_dataSet.getText()));
			_tfOwnerLabel = new JLabel(projPropertis.get(_owner.getText()));	
			String createdOn = projPropertis.get(_createdOn.getText());
			// Joins the date with the creator in parentheses, for example "X (Y)"; a missing key
			// appears as the text "null" because of string concatenation.
			_txtCreatedOn = new JLabel(createdOn+ " ("+projPropertis.get(rb.getString("ProjectPropertiesScreen.createBy.txt"))+")");
			_txtDescription.setText(projPropertis.get(_description.getText()));
			_txtEnvironment = new JLabel();
			_txtEnvironment.setText(env);
			_txtHostName = new JLabel(projPropertis.get(_hostName.getText()));
			_txtLocation = new JLabel(projPropertis.get(_location.getText()));
			String updatedDate = projPropertis.get(_lastUpdated.getText());
			_txtLastUpdated = new JLabel(updatedDate+ " ("+projPropertis.get(rb.getString("ProjectPropertiesScreen.updBy.txt"))+")");
			// Looks up the access flag by the checkbox caption without its mnemonic, matching how
			// the other captions act as keys.
			String allowAccess = Util.getLabelWithoutMnemonic(rb.getString("ProjectPropertiesScreen.allowAccess.txt"));
			// Boolean parsing is true only for "true" in any letter case, so a missing or other
			// value leaves the box unchecked.
			boolean isPublicAccessAllowed = new Boolean(projPropertis.get(allowAccess));
			_allowAccess.setSelected(isPublicAccessAllowed);			
		}else{
			GenericOptionPane.showMessageDialog(
					properties.getParentComponent(), 
					rb.getString("ProjectPropertiesScreen.error.emptyProp.message.txt"), 
					rb.getString("ProjectPropertiesScreen.errorDialog.title.txt"),
					JOptionPane.ERROR_MESSAGE);	
			return false;
		}
		return true;
	}
	
	/**
	 * Chooses one of three states. A locked project makes the Update button, the access box and
	 * the description read-only and leaves OK as it was. A project whose version is not the
	 * current release allows only Update, gated by the manage-projects permission and
	 * canUpdateVersion, and disables OK. A current, unlocked project disables Update and gates
	 * access and description editing separately; OK is enabled when the user may manage access and
	 * either edit is allowed.
	 */
	private void enableDisableControls() throws SMCPluginException {
        if(checkIfProjectInUse(properties.getCurrentProjectName())){
        	btn_update.setEnabled(false);	
        	_allowAccess.setEnabled(false);
        	_txtDescription.setEnabled(false);	
        	// Copies a read-only label's background so the disabled text area matches the
        	// surrounding labels.
        	_txtDescription.setBackground(_tfOwnerLabel.getBackground());
       
        } else if(!Version.isCurrentRelease(_txtClientVersion.getText())){
        	btn_update.setEnabled(manageProjectCapability && canUpdateVersion);        	
        	_allowAccess.setEnabled(false);
        	_txtDescription.setEnabled(false);	
        	_txtDescription.setBackground(_tfOwnerLabel.getBackground());
        	buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);
        } else {
        	btn_update.setEnabled(false);    
        	_allowAccess.setEnabled(projectAccessCapability && canManageAccess);
        	_txtDescription.setEnabled(projectAccessCapability && canManageMetadata);
        			buttonPanel.getButton(ButtonPanel.OK).setEnabled(
        					projectAccessCapability && (canManageAccess || canManageMetadata));
        }	
	}
	
	/**
	 * Lays out three columns: captions in column 0, values in column 1, and the View button in
	 * column 2 beside the data set. The owner and location values and the description span two
	 * columns with horizontal weight, and the description also has vertical weight, so it absorbs
	 * extra space when the dialog is resized.
	 */
	private void 	layoutDetailsPanel(JPanel detailsPanel) {
		GridBag.addTo(			detailsPanel, 		_projectName, 	0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
		GridBag.addTo(			detailsPanel,	_txtProjectName,  	1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
		GridBag.addTo(			detailsPanel,	_clientVersion, 	0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 3));
		GridBag.addTo(			detailsPanel,	_txtClientVersion,  	1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
		GridBag.addTo(			detailsPanel,	_dataSet, 	0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 3));
		GridBag.addTo(			detailsPanel,	_txtDataSet,  	1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 3));
		GridBag.addTo(			detailsPanel,	    btn_view,   2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 0, 6, 0));		
		GridBag.addTo(			detailsPanel,		_owner, 	0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 3));
		GridBag.addTo(			detailsPanel,	_tfOwnerLabel,  	1, 3, 2, 1, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));
		GridBag.addTo(			detailsPanel,		_lastUpdated, 	0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 3));
		GridBag.addTo(			detailsPanel,	_txtLastUpdated,  	1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 0));
		GridBag.addTo(			detailsPanel,		_createdOn, 	0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 3));
		GridBag.addTo(			detailsPanel,	_txtCreatedOn,  	1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 0));			
		GridBag.addTo(			detailsPanel,		_environment, 	0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 3));
		GridBag.addTo(			detailsPanel,	_txtEnvironment,  	1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 0));
		GridBag.addTo(			detailsPanel,		_hostName, 	0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 3));
		GridBag.addTo(			detailsPanel,	_txtHostName,  	1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 6, 0));			
		GridBag.addTo(			detailsPanel,		_location, 	0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 3));
		GridBag.addTo(			detailsPanel,	_txtLocation,  	1, 8, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));			
		GridBag.addTo(			detailsPanel,		_description, 	0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 3));			
		GridBag.addTo(			detailsPanel,		_scrollDescription, 	1, 9, 2, 2, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 0, 6, 0));
		
		GridBag.addTo(			detailsPanel,		_allowAccess, 	0, 11, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));
		// A screen opened from the table gets no separator and no button panel, so its OK and
		// Cancel are never shown.
		if(!this.openedFromTable){
		GridBag.addTo(			detailsPanel,		new JSeparator(), 	0, 12, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));
		GridBag.addTo(			detailsPanel,buttonPanel,	0, 13, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		}
	}
	
	/**
	 * Called after a version update: it re-reads the project so the version label shows the new
	 * version, keeping the old text if no description comes back. It then re-runs
	 * enableDisableControls so the controls match the new version, and marks the update for
	 * close().
	 */
	private void refreshScreen() throws SMCPluginException
	{  
		ProjectDescription projDesc = null;
		projDesc = adapter.getProjectDescription(properties.getEnvironmentName(), properties.getCurrentProjectName());
		String version = _txtClientVersion.getText();
		if(projDesc != null){
			version = projDesc.getVersion();
			
		}
		_txtClientVersion.setText(version);
		enableDisableControls();
		isUpdateDone = true;	 	
	}
	
    /**
     * Standard buttons are matched by their text against the ButtonPanel constants, ignoring
     * letter case, so a button whose caption differs from those constants gets no listener here.
     */
    private void registerBtns() {        
		List buttons = buttonPanel.getButtons();
    	for (int i = 0; i < buttons.size(); i++) {
    		JButton button = (JButton) buttons.get(i);
    		
    		if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) 
    			button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							doOkButtonAction();						
						} catch (SMCPluginException exp) {	
							 GenericOptionPane.showErrorDialog(
									 exp.getMessage(), 
									 rb.getString("Screen.error.title.txt"), 
									 exp.getCause());	
							
						}
					}
				});
        	if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) 
    			button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						getApplicationWindow().dispose();
					}
				});   		
			
    	}
    	// Passes the project, environment, icon, title and parent window to UpdateProjVerAction.
    	// The project node and this screen are refreshed right after actionPerformed returns; a
    	// plugin error is shown in an error dialog instead.
    	btn_update.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try {
					ScreenProperties uiProp = new ScreenProperties();
	    			Hashtable uiValues = new Hashtable();
	    			uiValues.put(ScreenProperties.nodeName, properties.getCurrentProjectName());	
	    			uiValues.put(ScreenProperties.environment_name, properties.getEnvironmentName());
	    			uiValues.put(ScreenProperties.iconKey, properties.getScreenIcon());
	    			uiValues.put(ScreenProperties.titleKey, rb.getString("UpdateProjVerScreen.title.txt"));
	    			uiValues.put(ScreenProperties.action_type, "project");
	    			// The update dialog's parent is this screen's own window.
	    			uiValues.put(ScreenProperties.parentcomponent_key, getApplicationWindow());
	    			uiProp.setScreenProperties(uiValues);  		
					new UpdateProjVerAction(adapter, uiProp, true).actionPerformed(e); 			
					adapter.refreshProjectNode(properties.getEnvironmentName());
					refreshScreen();					
				} catch (SMCPluginException exp) {	
					GenericOptionPane.showErrorDialog(
		   				 exp.getMessage(), 
		   				 rb.getString("Screen.error.title.txt"), 
		   				 exp.getCause());
				}
			}  		
    	});
		
    	this.btn_view.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {				
				// Returns null after showing its own message when the data set has no metadata,
				// and nothing opens then.
				TableMetaData tableMetaData = createTableMetadata();
				String datasetName = _txtDataSet.getText().trim();
				TableviewerModel tableModel = null;
				if((datasetName != null) && (tableMetaData != null)){
					tableModel = new TableviewerModel(adapter,properties.getEnvironmentName(),tableMetaData,datasetName);	
					try{
						// The data is loaded before the viewer opens, so a load failure is
						// reported here and the viewer is not shown.
						tableModel.refresh();
					}catch(Exception e){
						logger.debug("Exception encountered", e);
						// A generic message is shown only when the error handler reports that it
						// did not deal with the error itself.
						if(!PluginErrorHandler.handleException(e)){
							GenericOptionPane.showMessageDialog(getViewComponent(), rb.getString("ProjectPropertiesScreen.errorDialog.showData.message.txt"), 
									rb.getString("ProjectPropertiesScreen.errorDialog.title.txt"),
									JOptionPane.ERROR_MESSAGE);
						}
						return;
					}
					new ViewDataSetAction(adapter, tableModel).actionPerformed(evt);					
				}
			}   		
    	}); 
	
   }
    
	
	/**
	 * Splits the data set text on dots into two parts. "SALES.MONTHLY" gives "SALES" and
	 * "MONTHLY". "MONTHLY" alone has one token, so the first part stays null and the second is
	 * "MONTHLY". "A.B.C" keeps only "A" and "B", and an empty text leaves both null.
	 */
	private TableMetaData createTableMetadata() {
		TableMetaData tabData = null;
		String datasetName = _txtDataSet.getText().trim();
		
		if(datasetName != null){
			StringTokenizer tok = new StringTokenizer(datasetName, ".");
			String[] val = new String[2];
			
			if (tok.countTokens() > 1) {
				val[0] = (String) tok.nextElement();
			}
			if (tok.hasMoreTokens()) {
				val[1] = (String) tok.nextElement();
			}
			
			try {
				tabData = adapter.getTableMetaData(properties.getEnvironmentName(),val[0], val[1]);
			}catch (ForecastingException e) {
				logger.debug("Exception encountered", e);
				if (!PluginErrorHandler.handleException(e)){
					if(PluginErrorHandler.getRootCause(e) instanceof ForecastingMissingMetadataException){
						String message = rb.getString("ProjectPropertiesScreen.error.missingDataset.message.txt");
						String[] args = new String[1];
						args[0] = datasetName;
						GenericOptionPane.showMessageDialog(getApplicationWindow(), 
								MessageFormat.format(message, args),
								rb.getString("Screen.error.title.txt"), 
								JOptionPane.ERROR_MESSAGE);
					}
					tabData = null;
				}
			}
			return tabData;
		}
		return null;
	}
    
    protected void doAction() {
    }
    
    /**
     * Does nothing when the project is locked or the user lacks the manage-access permission.
     * Otherwise it closes this dialog and saves the description and access flag under a busy
     * indicator.
     */
    public void doOkButtonAction() throws SMCPluginException {
		if(!checkIfProjectInUse(properties.getCurrentProjectName()) && projectAccessCapability){			
			// Assumes the view panel is hosted in a JDialog, since the window ancestor is cast to
			// one.
			final JDialog dialog = (JDialog)
	        SwingUtilities.getWindowAncestor(getViewComponent());
			Container parent = (Container)properties.getParentComponent();
			NewBusyIndicatorWindow busyWindow = null;
			// Walks up from the parent component until it reaches a Dialog or Frame that can own
			// the busy indicator, so the loop ends only once busyWindow is set.
			while (busyWindow == null) {
				if (parent instanceof Dialog) {
					busyWindow = new NewBusyIndicatorWindow((Dialog)parent);
				} else if (parent instanceof Frame) {
					busyWindow = new NewBusyIndicatorWindow((Frame)parent);
				}
				else
					parent = parent.getParent();
			} 
			// The dialog is disposed before the save, so the busy indicator appears over the
			// parent window.
			dialog.dispose();
			/**Custom CodeExecutor that manages exceptions*/
			CodeExecutor process = new CodeExecutor () {
				public void run () throws java.lang.Exception {
					// Session, authorization and project errors go to the error handler first.
					// Only those it does not deal with are kept and shown in an error dialog over
					// the parent component once the save attempt ends.
					boolean exceptionThrown = false;
					Throwable t = null;
					try {
						// The environment and project name are read back from the labels, and the
						// description is trimmed before saving; the node refresh runs only if the
						// update does not throw.
						adapter.updateProjectProperties(_txtEnvironment.getText().trim(), _txtProjectName.getText().trim(), _txtDescription.getText().trim(), _allowAccess.isSelected());
						adapter.refreshProjectNode(properties.getEnvironmentName());
					} catch (ForecastingSessionException e) {
						logger.debug("Exception encountered", e);
						if(!PluginErrorHandler.handleException(e)){							
							exceptionThrown = true;
							t = e;
						}
					} catch (ForecastingAuthorizationException e) {
						logger.debug("Exception encountered", e);
						if(!PluginErrorHandler.handleException(e)){							
							exceptionThrown = true;
							t = e;
						}
					} catch (ForecastingProjectException e) {
						logger.debug("Exception encountered", e);
						if(!PluginErrorHandler.handleException(e)){							
							exceptionThrown = true;
							t = e;
						}
					}			
					
					if (exceptionThrown) {
						GenericOptionPane.showErrorDialog(properties.getParentComponent(), 
								rb.getString("ProjectPropertiesScreen.error.save.message.txt"),
								rb.getString("Screen.error.title.txt"), t);
					}

				}
				
			};
			
			if (busyWindow != null) {
				// The save runs through setBusy with the executor.
				busyWindow.setBusy(
						true,
						ProjectPropertiesScreen.rb.getString("ProjectPropertiesScreen.title.txt"),
						ProjectPropertiesScreen.rb.getString("BusyStateIndicator.projProperties.txt"),
						null, false, -1, -1, process);				
			}
			return;	
		}
	}
    
    /**
     * Null when createUI failed because the project properties could not be read.
     */
    public Component getViewComponent() {        		
        return mainPanel;
         	
    }
    
    public void doDefaultButtonAction(java.awt.event.ActionEvent ev) {
       
    }

	/**
	 * Builds GridBagConstraints from the arguments. A container without a GridBagLayout, such as a
	 * new JPanel with its default FlowLayout, is switched to one on the first call, and later
	 * calls reuse it.
	 */
	private void addTo(Container container, Component component, int gridX,
			int gridY, int gridW, int gridH, double weightX, double weightY,
			int anchor, int fill, Insets insets) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = gridX;
		c.gridy = gridY;
		c.gridwidth = gridW;
		c.gridheight = gridH;
		c.anchor = anchor;
		c.fill = fill;
		c.weightx = weightX;
		c.weighty = weightY;
		c.insets = insets;
		LayoutManager layout = container.getLayout();
		
		if (!(layout instanceof GridBagLayout))
		{
			layout = new GridBagLayout();
			container.setLayout((GridBagLayout)layout);
		}
		
		((GridBagLayout)layout).setConstraints(component, c);
		container.add(component);
	}
	
    public String getDefaultLocation() {
        return _txtLocation.getText();
    }	
	
    public void setDefaultLocation(final String defaultLocation) {
        _txtLocation.setText(defaultLocation);
    }

	protected void init() { 			
	}	
	
	/**
	 * Disposes the window only when a version update happened; otherwise nothing is done here. The
	 * parent's cursor is set to the wait cursor and then straight back to the default.
	 */
	public void close(){         
        if (isUpdateDone){
        	getApplicationWindow().dispose();
        	properties.getParentComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        	properties.getParentComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));   
        }       
        
    }
	
	/**
	 * Fetches a fresh description on each call, so lock state is read from the adapter rather than
	 * from the constructor's copy. A null description counts as not in use.
	 */
	private boolean checkIfProjectInUse(String projectName) throws SMCPluginException {
		ProjectDescription description= adapter.getProjectDescription(properties.getEnvironmentName(),projectName, true);
		if( description!=null && description.isLocked()){
			String[] args = new String[1];
			args[0]=projectName;
			return true;
		}
		return false;
	}
}
