/*
 * Builds and runs a dialog that publishes a scoring function to a database chosen from the types
 * the repository reports as supported. The function comes from the selected model, or from the
 * champion model of the selected project's default scoring version. initDialogAction resolves the
 * project, version and model through the remote services and assembles an input panel whose extra
 * rows change with the database combo. onValidate copies the entries into static fields so the
 * next dialog is prefilled, checks them, and asks the repository to validate the function name.
 * onOK runs doExport on an AppWorker; doExport flattens the options into a parameter map for
 * publishScoring2Database, and the returned log map is then shown.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.ProjectImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.form.SasFolderPanel;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.input.InputPanel;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.editor.DefaultDocumentFilter;
import com.ralnoro.analytics.avp.swing.editor.PositiveIntDocumentFilter;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.information.RepositoryDef;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

/**
 * The static saved* fields belong to the class rather than to one dialog, so values entered in one
 * run prefill the fields of the next run in the same session.
 */
public class PublishEPAction extends DialogAction {
	
    /**
     * Maximum length of the function name; NameField passes it to the name's document filter and
     * uses it to shorten the default model name.
     */
    public static final int MODEL_NAME_LIMIT = 28;
	/**
	 * Keys of the parameter map that doExport hands to publishScoring2Database.
	 */
	public static final String KEY_MODEL_NAME = "ModelNameForEP";
	public static final String KEY_SERVER = "server";
	public static final String KEY_DB_NAME = "databaseName";	
	public static final String KEY_USER = "user";
	public static final String KEY_VALIDATE = "validate";
	public static final String KEY_KEEP = "keep";
	public static final String KEY_VERBOSE = "verbose";
	public static final String KEY_MODEL_INPUT = "isModel";  // used by publishing for project.
	public static final String KEY_PROTECTED = "isProtected";
	public static final String KEY_SAMPLE_SIZE = "size";
	public static final String KEY_SCHEMA = "schema";
	
	/**
	 * Keys that doExport adds only for the database type they belong to.
	 */
	public static final String KEY_SERVER_USER = "serverUserID";
	public static final String KEY_FTP_TIMEOUT = "ftpTimeout";
	public static final String KEY_INIT_WAITTIME = "initWaitTime";
	public static final String KEY_COMPILEDB = "compileDB";
	public static final String KEY_JAZLIBDB = "jazlibDB";
	
	/**
	 * Untranslated type names compared against the repository's getInDatabaseSupport list; the
	 * combo and savedDbType hold the localized s* labels instead.
	 */
	public static final String DB_TD = "Teradata";
	public static final String DB_DB2 = "DB2";
	public static final String DB_NZ = "Netezza";
	public static final String DB_GP = "Greenplum";
	
	private static final long serialVersionUID = 410L;

	protected InputPanel inputPanel;
	protected SASFolderViewAction1 folderViewAction; 
	
    /**
     * Prefill values for the next dialog; most are written in onValidate, and the folder pair is
     * written in browseMetadata.
     */
    protected static String savedServer = "";
    protected static String savedDB = "";
    protected static String savedUser = "";
    protected static String savedServeruserID = "";
	protected static String savedInitialWait = "";
	protected static String savedFtpTimeout = "";
	protected static String savedDbType = "";
	/**
	 * Fixed type name derived in onValidate from the selected label and sent to getDBSchemaNames
	 * and validateModelName4EP; doExport computes its own local copy.
	 */
	protected static String dbType = "";
	protected static String savedFolderDisplayName = "";
	protected static String savedFolderSbipName = "";
	protected static String savedCompileDB = "";
	protected static String savedJazlibDB = "";
	protected static String savedSchema = "";
	
	/**
	 * Localized labels used as combo items, so every type comparison in this class is made against
	 * these strings.
	 */
	final String sTeradata = RB.getString("dialog_publish_udf_databasetype_teradata.txt");
	final String sDB2 = RB.getString("dialog_publish_udf_databasetype_DB2.txt");
	final String sNetezza = RB.getString("dialog_publish_udf_databasetype_netezza.txt");
	final String sGreenplum = RB.getString("dialog_publish_udf_databasetype_greenplum.txt");
	final String labelMetaLocation =  RB.getString("dialog_publish_udf_meta_location.txt");
	final String labelServerUserID = RB.getString("dialog_publish_udf_serveruserid.txt");
	final String labelWait = RB.getString("dialog_publish_udf_initialwait.txt");
	final String labelTimeOut = RB.getString("dialog_publish_udf_ftptimeout.txt");
	final String labelComplieDB = RB.getString("dialog_publish_udf_compileDbName.txt");
	final String labelJazlibDB = RB.getString("dialog_publish_udf_jazlibDbName.txt");
	final String labelSchema = RB.getString("dialog_publish_udf_databaseschema.txt");
	
	private String folderName;
	private String folderSbipName;
	
	private JTextField modelName;
	private String modelName4Ep;
	
	/**
	 * Set by initDialogAction from the selection type; it decides whether the isModel option is
	 * shown and whether its flag can be "Y".
	 */
	private boolean isPublishForProject = true;
    private Project project = null;
    private Model model = null;
    private Version version = null;
    
    /**
     * Set from the repository's supported-database list; each true flag adds one entry to the
     * combo.
     */
    boolean TeradataSupport = false;
    boolean NetezzaSupport = false;
    boolean DB2Support = false;
    boolean GreenplumSupport = false;

	private JCheckBox validateResultsCheck;
	private JCheckBox keepScoringCheck;
	private JCheckBox verboseMessagesCheck;
	private JPanel jPanel1;
	private JTextField sampleSizeText;
	private JCheckBox protectedMode;
	private JCheckBox isModel;
	private JComboBox databaseType;

	@Override
	protected void preExecute(ActionEvent e) {
		// The dialog starts hidden; initDialogAction sets this back to true only after every
		// precondition has passed, so its early returns leave nothing on screen.
		makeVisibleOnExecute = false;
	}
	
	/**
	 * Six passes, one per database-specific input key ("ftpTimeout", "initWaitTime",
	 * "serveruserID", "compileDB", "jazlibDB", "schema"). Each pass scans the form's row panels
	 * and removes the row that holds that key's component. A key with no row removes nothing, so
	 * the method can be called for any current type before the new rows are added.
	 */
	public void removeOptions() {
		JPanel form =inputPanel.getForm();
		for(int i = 0; i < form.getComponents().length; i++) {
			JPanel tempPanel = (JPanel)form.getComponent(i);
			if(tempPanel.getComponentCount() > 0) {
				for(int j = 0; j < tempPanel.getComponents().length; j++) {
					JComponent tempComp = (JComponent)tempPanel.getComponent(j);
					if(tempComp.equals(inputPanel.getComponent("ftpTimeout"))) { 
						form.remove((form.getComponent(i)));
					}	
				}
			}
		}
		
		for(int i = 0; i < form.getComponents().length; i++) {
			JPanel tempPanel = (JPanel)form.getComponent(i);
			if(tempPanel.getComponentCount() > 0) {
				for(int j = 0; j < tempPanel.getComponents().length; j++) {
					JComponent tempComp = (JComponent)tempPanel.getComponent(j);
					if(tempComp.equals(inputPanel.getComponent("initWaitTime"))) { 
						form.remove((form.getComponent(i)));
					}
				}
			}
		}
		for(int i = 0; i < form.getComponents().length; i++) {
			JPanel tempPanel = (JPanel)form.getComponent(i);
			if(tempPanel.getComponentCount() > 0) {
				for(int j = 0; j < tempPanel.getComponents().length; j++) {
					JComponent tempComp = (JComponent)tempPanel.getComponent(j);
					if(tempComp.equals(inputPanel.getComponent("serveruserID"))) { 
						form.remove((form.getComponent(i)));
					}
				}
			}
		}
		
		for(int i = 0; i < form.getComponents().length; i++) {
			JPanel tempPanel = (JPanel)form.getComponent(i);
			if(tempPanel.getComponentCount() > 0) {
				for(int j = 0; j < tempPanel.getComponents().length; j++) {
					JComponent tempComp = (JComponent)tempPanel.getComponent(j);
					if(tempComp.equals(inputPanel.getComponent("compileDB"))) { 
						form.remove((form.getComponent(i)));
					}
				}
			}
		}
		
		for(int i = 0; i < form.getComponents().length; i++) {
			JPanel tempPanel = (JPanel)form.getComponent(i);
			if(tempPanel.getComponentCount() > 0) {
				for(int j = 0; j < tempPanel.getComponents().length; j++) {
					JComponent tempComp = (JComponent)tempPanel.getComponent(j);
					if(tempComp.equals(inputPanel.getComponent("jazlibDB"))) { 
						form.remove((form.getComponent(i)));
					}
				}
			}
		}
		
		for(int i = 0; i < form.getComponents().length; i++) {
			JPanel tempPanel = (JPanel)form.getComponent(i);
			if(tempPanel.getComponentCount() > 0) {
				for(int j = 0; j < tempPanel.getComponents().length; j++) {
					JComponent tempComp = (JComponent)tempPanel.getComponent(j);
					if(tempComp.equals(inputPanel.getComponent("schema"))) { 
						form.remove((form.getComponent(i)));
					}
				}
			}
		}
	}

	/**
	 * Sequence: read the tree selection, read the supported database types, resolve the project,
	 * version and model, then build the inputs, options and size for the saved or first database
	 * type.
	 */
	public void initDialogAction() {
		folderViewAction = new SASFolderViewAction1();
		// A single-column panel whose adjustColumnWidths rebuilds the grid with 6-pixel gaps; the
		// database-specific branches call it after adding rows so the new rows are laid out.
		inputPanel = new InputPanel(1){
			@Override
			public void adjustColumnWidths(){
				adjustComponentSize(0);
				form.setLayout(new GridLayout(0, this.columns, 6, 6));
				form.invalidate();
			}
		};

        ServerObj currentServerObj = (ServerObj) ProjectsTreeView.getSelectedDataObject();
        // With no selection the action is marked cancelled instead of merely staying hidden.
        if(currentServerObj == null)  {
        	setActionCanceled(true);
        	return;
        }	
        
        // A selection that is neither a Project nor a Model returns without cancelling;
        // makeVisibleOnExecute is still false, so no dialog appears.
        if(currentServerObj instanceof Project){
        	project = (Project)currentServerObj;
        	isPublishForProject =true;
        }else if(currentServerObj instanceof Model){  //Selected a Model
        	model = (Model)currentServerObj;
        	isPublishForProject =false;
        }else
        	return;
        

        /*********************************************************************************
         * Get Database Support Types 
         *********************************************************************************/
        List<String> InDBSupport = RepositoryImpl.getInstance().getInDatabaseSupport();
        // A null or empty list leaves all four flags false, which ends the method at the next
        // check.
        if(InDBSupport != null && InDBSupport.size() != 0) {
 			Iterator iter = InDBSupport.iterator();
			while (iter.hasNext()) {
				String strDBSupport = (String) iter.next();
				if(strDBSupport.equals(DB_TD))
					TeradataSupport = true;
				else if(strDBSupport.equals(DB_NZ))
					NetezzaSupport = true;
				else if(strDBSupport.equals(DB_DB2))
					DB2Support = true;
				else if(strDBSupport.equals(DB_GP))
					GreenplumSupport = true;
			}  
        }
		// With no supported type the combo would be empty, so the dialog is not built at all.
		if(!(TeradataSupport || NetezzaSupport || DB2Support || GreenplumSupport)) //None of 4 database is selected to support scoring.
			return;	
        /**********************************************************************************/     
        
        MetadataDTO projectDTO = null;
        MetadataDTO versionDTO = null;
        MetadataDTO modelDTO = null;	
        
    	// For a project, the default scoring version supplies the version, and its champion model
    	// supplies the model that gets published.
    	if(isPublishForProject){        // ************ Publish for project
    		/**********************************************************************************
    		 * Check Default Version is set for Project or not
    		 * and Deafult Version has a Champion Model or not
    		 *********************************************************************************/
    		String msg = "";
            try {
            	projectDTO = (MetadataDTO)currentServerObj.getRemoteObject();
				ProjectServiceInterface ProjectService = ServiceClientFactory.getProjectService();    
				versionDTO = ProjectService.getDefaultScoringVersion(projectDTO.getId());	
				if(versionDTO != null) {
					version = new VersionImpl(versionDTO);
					VersionServiceInterface VersionService =ServiceClientFactory.getVersionService();
					modelDTO = VersionService.getChampionModel(versionDTO.getId());
					model = new ModelImpl(modelDTO);
				}
			} catch (Throwable e) {
				// Failures are reported, and the DTOs still null afterwards produce the message
				// below instead of a dialog.
				new ExceptionListener().exceptionThrown(e);
			}
			
			// A missing version is reported in preference to a missing champion, so at most one
			// line is shown.
			if(versionDTO == null)
				msg = msg + RB.getString("dialog_publish_udf_msg_pls_set_default_version.txt") + "\n";
			else if(modelDTO == null)
				msg = msg + RB.getString("dialog_publish_udf_msg_pls_set_champion_model.txt") + "\n";
			
			if(!msg.equals("")){  //Default version not set or has not Champion Model.
                AppDialog dialog = new AppInfoDialog();
                dialog.setMessage(msg);
                dialog.setVisible(true);
				return;
			}
    	}else{                            //************ Publish for model

    		// For a model, the service walks upward from model to parent version to parent
    		// project.
    		try {
    			modelDTO = (MetadataDTO)currentServerObj.getRemoteObject();
    			AnalyticalModelServiceInterface modelService = ServiceClientFactory.getAnalyticalModelService();
    			VersionServiceInterface versionService = ServiceClientFactory.getVersionService();   
    			versionDTO = modelService.findParentVersion(modelDTO.getId());
    			projectDTO = versionService.findParentProject(versionDTO.getId());
    			project = new ProjectImpl(projectDTO);
    			version = new VersionImpl(versionDTO);
    		} catch (Throwable e) {
    			new ExceptionListener().exceptionThrown(e);
    		}
		}
    	
        /*********************************************************************************
         * Show Publish Dialog
         ********************************************************************************/
    	makeVisibleOnExecute = true;	

    	// The location field is disabled, so the metadata path can only change through
    	// browseMetadata.
    	JButton browseButton = new JButton(RB.getString("dialog_publish_udf_browse.txt"));
		browseButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				browseMetadata();
			}
		});
		
		JTextField location = new JTextField();
		location.setEnabled(false);
		inputPanel.addInput("path",labelMetaLocation,location, browseButton);
		
		inputPanel.addNullInput();		
		
		// Defaults apply only when no earlier run saved a value: 15 for the initial wait, 120 for
		// the FTP timeout, and a fixed library name for the compile and jazlib databases.
		if(savedInitialWait == null  || savedInitialWait.equals(""))   
			savedInitialWait = "15";
		
		if(savedFtpTimeout ==null || savedFtpTimeout.equals(""))
			savedFtpTimeout = "120";
			
		if(savedCompileDB == null  || savedCompileDB.equals("")) 
			savedCompileDB = "SASLIB";
		
		if(savedJazlibDB == null  || savedJazlibDB.equals(""))
			savedJazlibDB = "SASLIB";
		
		// Order is sTeradata, sDB2, sNetezza, sGreenplum, filtered by the support flags; on a
		// first run the first remaining entry becomes the selected type.
		List<String> dbList = new ArrayList<String>();
		
		if(TeradataSupport){
			dbList.add(sTeradata);
		}
		if(DB2Support){
			dbList.add(sDB2);
		}
		if(NetezzaSupport){
			dbList.add(sNetezza);
		}
		if(GreenplumSupport){
			dbList.add(sGreenplum);
		}
		String[] data = dbList.toArray(new String[dbList.size()]);
		databaseType = new JComboBox(data);
		// Runs only when the selection differs from savedDbType. It removes the old type's rows,
		// adds the new type's rows, and resizes the dialog. For example, switching from sTeradata
		// to sDB2 adds the server user, initial wait and FTP timeout rows and sets the height to
		// 592. Updating savedDbType at the end makes repeated events for the same choice do
		// nothing.
		databaseType.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				String selectedDbType = databaseType.getSelectedItem().toString();

				if(!selectedDbType.equals(savedDbType)){
					if (selectedDbType.equals(sNetezza)){
						removeOptions();						
						inputPanel.addInput("compileDB",labelComplieDB, new JTextField(savedCompileDB));
						inputPanel.addInput("jazlibDB",labelJazlibDB, new JTextField(savedJazlibDB));
						inputPanel.adjustColumnWidths();
						
						// Coming from sGreenplum the checkbox was already hidden, so only a
						// relayout is needed; from any other type it is hidden here.
						if(savedDbType.equals(sGreenplum)){
							protectedMode.revalidate();
						}
						else{
							protectedMode.setVisible(false);
						}
					
						dialog.setSize(new Dimension(650, 566));
					}
					else if(selectedDbType.equals(sDB2)){
						// The same checkbox is reused and labelled as fenced mode for this type.
						removeOptions();						
						protectedMode.setVisible(true);
						protectedMode.setText(RB.getString("dialog_publish_udf_fenced_mode.txt"));

						inputPanel.addInput("serveruserID",labelServerUserID,new JTextField(savedServeruserID));
						inputPanel.addInput("initWaitTime",labelWait,new JTextField(savedInitialWait));
						inputPanel.addInput("ftpTimeout",labelTimeOut,new JTextField(savedFtpTimeout));
						inputPanel.adjustColumnWidths();

						dialog.setSize(new Dimension(650, 592));
					}
					else if(selectedDbType.equals(sTeradata)){
						// This type adds no extra rows; it only shows the checkbox again with its
						// protected-mode label.
						removeOptions();						
						protectedMode.setVisible(true);
						protectedMode.setText(RB.getString("dialog_publish_udf_protected_mode.txt"));
						
						dialog.setSize(new Dimension(650, 510));
					}
					else if(selectedDbType.equals(sGreenplum)){
						removeOptions();						
						inputPanel.addInput("schema",labelSchema, new JTextField(savedSchema));
						
						inputPanel.adjustColumnWidths();
						if(savedDbType.equals(sNetezza)){
							protectedMode.revalidate();
						}
						else{
							protectedMode.setVisible(false);
						}
						dialog.setSize(new Dimension(650, 540));
					}
					
					savedDbType = selectedDbType;
				}
			}
		});
		
		// Restores the folder chosen in an earlier run, so the path check in onValidate can pass
		// without browsing again.
		inputPanel.setStringValue("path", savedFolderDisplayName);
		folderSbipName = savedFolderSbipName;

		// Rows appear in the order they are added, so the database-specific rows added later sit
		// below the password row.
		inputPanel.addInput("name",RB.getString("dialog_publish_ep_function_name.txt"), new NameField(),null);			
		inputPanel.addInput("dbType",RB.getString("dialog_publish_udf_databasetype.txt"), databaseType, null);
		inputPanel.addInput("server",RB.getString("dialog_publish_udf_server.txt"), new JTextField(savedServer));
		inputPanel.addInput("dbase",RB.getString("dialog_publish_udf_database.txt"), new JTextField(savedDB));
		inputPanel.addInput("user",RB.getString("dialog_publish_udf_userid.txt"), new JTextField(savedUser));
		inputPanel.addInput("password",RB.getString("dialog_publish_udf_pwd.txt"), new JPasswordField(), null);
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(inputPanel.getPanel(), BorderLayout.CENTER);
		// createOptionsPanel creates protectedMode and the other option controls, so it must run
		// before the code below and before any combo event touches them.
		contentPanel.add(createOptionsPanel(),BorderLayout.SOUTH);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(20,5,20,5));
		// Selecting savedDbType fires the combo listener, but the listener finds the selection
		// equal to savedDbType and changes nothing, so the matching rows are built explicitly
		// here.
		if(savedDbType != null && !savedDbType.equals("")){
			databaseType.setSelectedItem(savedDbType);	
			if(savedDbType.equals(sDB2)){
				removeOptions();
				protectedMode.setVisible(true);
				protectedMode.setText(RB.getString("dialog_publish_udf_fenced_mode.txt")); // Labelling that protectedMode as Fenced for DB2
				inputPanel.addInput("serveruserID",labelServerUserID, new JTextField(savedServeruserID));
				inputPanel.addInput("initWaitTime",labelWait, new JTextField(savedInitialWait));
				inputPanel.addInput("ftpTimeout",labelTimeOut, new JTextField(savedFtpTimeout));
				inputPanel.adjustColumnWidths();
			}
			else if (savedDbType.equals(sNetezza)){
				removeOptions();
				protectedMode.setVisible(false);
				inputPanel.addInput("compileDB",labelComplieDB, new JTextField(savedCompileDB));
				inputPanel.addInput("jazlibDB",labelJazlibDB, new JTextField(savedJazlibDB));
				inputPanel.adjustColumnWidths();
			}
			else if(savedDbType.equals(sGreenplum)){
				removeOptions();
				protectedMode.setVisible(false);
				inputPanel.addInput("schema",labelSchema, new JTextField(savedSchema));
				inputPanel.adjustColumnWidths();
			}
		}else{
			// First run: the first combo entry becomes the type, and the combo cannot be empty
			// because the method returned earlier when no type was supported.
			savedDbType = databaseType.getSelectedItem().toString();
			
			if(savedDbType.equals(sDB2)){
				removeOptions();
				protectedMode.setVisible(true);
				protectedMode.setText(RB.getString("dialog_publish_udf_fenced_mode.txt"));  //Labelling that protectedMode as Fenced for DB2
				inputPanel.addInput("serveruserID",labelServerUserID, new JTextField(savedServeruserID));
				inputPanel.addInput("initWaitTime",labelWait, new JTextField(savedInitialWait));
				inputPanel.addInput("ftpTimeout",labelTimeOut, new JTextField(savedFtpTimeout));
				inputPanel.adjustColumnWidths();
			}
			else if (savedDbType.equals(sNetezza)){
				removeOptions();
				protectedMode.setVisible(false);
				inputPanel.addInput("compileDB",labelComplieDB, new JTextField(savedCompileDB));
				inputPanel.addInput("jazlibDB",labelJazlibDB, new JTextField(savedJazlibDB));
				inputPanel.adjustColumnWidths();
			}
			else if(savedDbType.equals(sGreenplum)){
				removeOptions();
				protectedMode.setVisible(false);
				inputPanel.addInput("schema",labelSchema, new JTextField(savedSchema));
				inputPanel.adjustColumnWidths();
			}
		}

		JScrollPane scroll1 = new JScrollPane(contentPanel);
		inputPanel.getPanel().setBorder(new EmptyBorder(10, 5, 10, 5));
		
		// Heights match the combo listener: 592 for sDB2 (three extra rows), 566 for sNetezza
		// (two), 540 for sGreenplum (one), and 510 otherwise.
		if(savedDbType.equals(sDB2)){
			dialog.setSize(new Dimension(650, 592));
		}
		else if(savedDbType.equals(sNetezza)){
			dialog.setSize(new Dimension(650, 566));
		}
		else if(savedDbType.equals(sGreenplum)){
			dialog.setSize(new Dimension(650, 540));
		}
		else{
			dialog.setSize(new Dimension(650, 510));
		}

		String objectName = currentServerObj == null ? "" : currentServerObj.toString();
		String title = RB.getString("dialog_publish_ep_title.txt");
		dialog.setTitle(title);
		String message = RB.getString("dialog_publish_udf_msg_pub_for.txt") + " " + objectName;
		dialog.setMessage(message);
		dialog.setContents(scroll1);
	}
	
    /**
     * Panel around the shared modelName field, prefilled with the model name plus a "_yyMMdd" date
     * suffix.
     */
    public class NameField extends JPanel {
    	private static final long serialVersionUID = 410L;
        private static final String COUNTER_FORMAT = "_yyMMdd";
        /**
         * Length of the suffix produced by COUNTER_FORMAT: the underscore plus six digits.
         */
        private static final int COUNTER_LIMIT = 7;
        
        public NameField() {
        	setLayout(new BorderLayout());
        	SimpleDateFormat sdformat = new SimpleDateFormat(COUNTER_FORMAT);
        	String dt = sdformat.format(new Date());
        	// Assigns the outer modelName field, which onValidate and onOK read; each new
        	// NameField replaces the previous one.
        	modelName = new JTextField();
        	AbstractDocument doc = (AbstractDocument)modelName.getDocument();
        	doc.setDocumentFilter(new DefaultDocumentFilter(MODEL_NAME_LIMIT));
        	// With a 25-character model name the result is 21 characters plus a 7-character
        	// suffix, exactly MODEL_NAME_LIMIT.
        	modelName.setText(getModelName() + dt);
        	add(modelName,BorderLayout.CENTER);
        }
        
        public String toString() {
            return modelName.getText().trim();
        }
        
        /**
         * Valid length of (model name + date suffix).
         * @return the model name, shortened so that the date suffix still fits
         */
        private String getModelName() {
        	// In project mode this is the champion model resolved in initDialogAction.
        	String name = model.getName();
        	int nameLen = name.length();
        	// Keeps name plus suffix within MODEL_NAME_LIMIT: 28 - 7 leaves at most 21 characters
        	// of the name.
        	if( (nameLen + COUNTER_LIMIT) > MODEL_NAME_LIMIT )
        		nameLen = MODEL_NAME_LIMIT - COUNTER_LIMIT;
        	String validName = name.substring(0, nameLen);
        	return validName;
        }
    }

	  
	  /**
	   * Opens a folder-only chooser and reads its path after setVisible returns. An empty result
	   * restores the previously saved path, so cancelling keeps the last choice.
	   */
	  protected void browseMetadata()
	  {  
	    // 1. Select a repository ******************************************************************
	    
		SasFolderPanel publishFolder = new SasFolderPanel.Builder()
				.isShowFolderOnly(true)
				.showNonmetadataButtton(true)
				.build();

		publishFolder.setTitle(RB.getString("dialog_publish_udf_meta_panel_title.txt"));
		publishFolder.setPreferredSize(new Dimension(350, 25));
		publishFolder.setEditabled(true);
		publishFolder.onEditButton();
		publishFolder.setVisible(true);

		// The sbip path is what doExport sends as the target folder; the text is used only for
		// display.
		folderSbipName = publishFolder.getFoldSbipPath();
		folderName = publishFolder.getText();

		// Displayed value is the folder text behind a fixed prefix; it is also remembered for the
		// next dialog.
		String folderDisplayName = "METASERVER" + folderName;

		if (folderName == null || folderName.length() == 0) {
			inputPanel.setStringValue("path", savedFolderDisplayName);
			folderSbipName = savedFolderSbipName;
		} else {
			inputPanel.setStringValue("path", folderDisplayName);
			savedFolderDisplayName = folderDisplayName;
			savedFolderSbipName = folderSbipName;
		}
	  }
	
	/**
	 * @see com.ralnoro.analytics.avp.actions.dialog.DialogAction#onValidate()
	 */
	@Override
	protected boolean onValidate() {
		// Saves the most recently entered server name.
		savedServer = inputPanel.getStringValue("server");
		// Values are saved before any check, so even rejected input is remembered for the next
		// dialog.
		savedDB = inputPanel.getStringValue("dbase");
		savedUser = inputPanel.getStringValue("user");
		savedServeruserID = inputPanel.getStringValue("serveruserID");
		savedInitialWait = inputPanel.getStringValue("initWaitTime");
		savedFtpTimeout = inputPanel.getStringValue("ftpTimeout");
		savedCompileDB = inputPanel.getStringValue("compileDB");
		savedJazlibDB = inputPanel.getStringValue("jazlibDB");
		savedSchema = inputPanel.getStringValue("schema");
		savedDbType = databaseType.getSelectedItem().toString();
		
		// Translates the localized label back to the fixed type name that the repository calls
		// expect.
		if(savedDbType.equals(sTeradata)){
			dbType="Teradata";
		}
		else if(savedDbType.equals(sDB2)){
			dbType="DB2";
		}
		else if(savedDbType.equals(sNetezza)){
			dbType="Netezza";
		}
		else if(savedDbType.equals(sGreenplum)){
			dbType="Greenplum";
		}

		AppDialog infoDialog = new AppInfoDialog();
			// Only sDB2 requires a positive number for both the initial wait and the FTP timeout;
			// the first failing one is reported.
			if(savedDbType.equals(sDB2)){
				if (!Util.checkPositiveFloat(savedInitialWait)) {
				infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_positive_initialwait.txt"));
				infoDialog.setSize(new Dimension(450, 125));
				infoDialog.setVisible(true);
				return false;
				}

				else if (!Util.checkPositiveFloat(savedFtpTimeout)) {
					infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_positive_ftptimeout.txt"));
					infoDialog.setSize(new Dimension(450, 125));
					infoDialog.setVisible(true);
					return false;
				}
			}
		
		// The null checks come before the trims below; a schema is required only for sGreenplum.
		if (savedServer == null || savedDB == null || savedUser == null || (savedDbType.equals(sGreenplum) && savedSchema == null)) {
			infoDialog.setMessage(RB.getString("dialog_missing_required.txt"));
			infoDialog.setVisible(true);
			return false;
		}
		savedServer = savedServer.trim();
		savedDB = savedDB.trim();
		savedUser = savedUser.trim();
		if(savedDbType.equals(sGreenplum))
			savedSchema = savedSchema.trim();
		// The password is checked for length but not trimmed or saved, so it must be typed again
		// in each dialog.
		if (savedServer.length() <= 0 || savedDB.length() <= 0 || savedUser.length() <= 0 || inputPanel.getStringValue("password").length() <= 0 || (savedDbType.equals(sGreenplum) && savedSchema.length() <= 0)) {
			infoDialog.setMessage(RB.getString("dialog_missing_required.txt"));
			infoDialog.setVisible(true);
			return false;
		}

		// The trimmed name is kept in modelName4Ep, which doExport sends under KEY_MODEL_NAME.
		modelName4Ep = modelName.getText().trim();
		if (! Util.checkVariableName(modelName4Ep)) {
			infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_pub_begin_with_no_num.txt"));
			modelName.requestFocus();
			modelName.select(0, modelName.getText().length());
			infoDialog.setSize(new Dimension(450, 225));
			infoDialog.setVisible(true);
			return false;
		}
		
		// A database name for which checkSpecialCharacter returns true is rejected.
		if (Util.checkSpecialCharacter(savedDB)) {
			infoDialog.setMessage(RB.getString("invalidText.txt"));
			infoDialog.setSize(new Dimension(450, 225));
			infoDialog.setVisible(true);
			return false;
		}
		
		// For sGreenplum the schema must appear in the list returned for these credentials;
		// List.contains uses equals, so case must match exactly.
		if(savedDbType.equals(sGreenplum)){
			try {
				List<String> schemaNames = RepositoryImpl.getInstance().getDBSchemaNames(savedUser, 
											inputPanel.getStringValue("password"),
											savedDB, 
											savedServer, 
											dbType);
				
				if(schemaNames == null || !schemaNames.contains(savedSchema)){
					String msg = RB.getString("dialog_publish_udf_msg_invalid_schema.fmt");
					msg = MessageFormat.format(msg,savedSchema,savedUser);
					infoDialog.setMessage(msg);
					infoDialog.setSize(new Dimension(450, 225));
					infoDialog.setVisible(true);
					return false;
				}
			}
			catch (Throwable e) {
				e.printStackTrace();
				new ExceptionListener().exceptionThrown(e);
				return false;
			}
		}
			
		// A metadata location is required; it can only come from browseMetadata or the saved
		// value.
		String value = inputPanel.getStringValue("path");
		if (value.equals("")) {
			infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_pub_specify_meta_location.txt"));
			infoDialog.setVisible(true);
			return false;
		}
		// Sample size is optional; a blank field falls back to 100 in getSampleSizeOption.
		String sampleSize = sampleSizeText.getText().trim();
		if (sampleSize.length() > 0){
			if(!Util.checkPositiveFloat(sampleSize)){
				infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_positive_samplesize.txt"));
				infoDialog.setSize(new Dimension(450, 125));
				infoDialog.setVisible(true);
				return false;
			}
		}
		
		
		try {
			AppLog.debug("Validate Function Name: " + modelName4Ep);
			// Return codes handled here: 0 accepts the dialog, 2 selects the name and shows the
			// duplicate message, -2 shows the database connection error, and any other value shows
			// the generic connect failure.
			int rc = RepositoryImpl.getInstance().validateModelName4EP(
					modelName4Ep,
					inputPanel.getStringValue("user"), 
					inputPanel.getStringValue("password"), 
					inputPanel.getStringValue("dbase"), 
					inputPanel.getStringValue("server"),
					dbType);
			if (rc == 0)	return true;
				else if (rc == 2) {
					modelName.requestFocus();
					modelName.select(0, modelName.getText().length());
					infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_pub_dup_in_tera.txt"));
					infoDialog.setVisible(true);
					return false;
				}
				   
				else if (rc == -2) {
					infoDialog.setMessage(RB.getString("common_database_conn_err.txt"));
					infoDialog.setVisible(true);
					return false;
				}
			
			// Any other result: the connection failed.
			else {
				infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_failed_connect.txt"));
				infoDialog.setVisible(true);					
				return false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			new ExceptionListener().exceptionThrown(e);
			return false;
		}       
	}
	
	@Override
	protected void onOK() {
		// The repository definition is read before the worker starts, and it is passed to doExport
		// together with the folder chosen by browseMetadata.
		final RepositoryDef repository = folderViewAction.getTreeForm().getRepositoryDefinition();

	    // construct runs the publish, and finished refreshes the selected tree node and shows the
	    // log from the returned map.
	    AppWorker worker = new AppWorker() {
	        Map<String, String> map;

	        public Object construct() {
	        	map = doExport(repository, folderSbipName);
	            return null;
	        }

	        public void finished() {
	        	//Refresh model folder.
	        	ProjectsTreeView.refreshNode((MMNode)ProjectsTreeView.getSelectedNode());

	    		App.setWorking(false);

	    		// Key "1" carries a success log and takes precedence; otherwise "2" (failure) and
	    		// "3" (authorization error) are each shown if present, so both can appear.
	    		Object log  = map.get("1");
	    		if(log != null) {
	    			AppDialog dialog = new AppInfoDetailsDialog();

	    	        dialog.setMessage(MessageFormat.format(
	    	        		RB.getString("dialog_publish_udf_msg_sucess.fmt.txt"),
							modelName.getText().trim()));
	    	        dialog.setMessageDetails((String)log);
	    	        dialog.setVisible(true); 
	    		}
	    		else{
	    			log  = map.get("2");
	    			if(log != null) {
	    				AppDialog dialog = new AppInfoDetailsDialog();
	    				dialog.setMessage(MessageFormat.format(
	    						RB.getString("dialog_publish_udf_msg_fail.fmt.txt"),
								modelName.getText().trim()));
	    				dialog.setMessageDetails((String)log);
	    				dialog.setVisible(true);
	    			}   
	    			log  = map.get("3");
	    			if(log != null) {
	    				AppDialog dialog = new AppInfoDetailsDialog();
	    				dialog.setMessage(RB.getString("message_export_model_authorization_error.txt"));
	    				dialog.setMessageDetails((String)log);
	    				dialog.setVisible(true);
	    			}   
	    		}
	        	
	        }
	    };
		
		// The working state is set before the worker starts and cleared in finished.
		App.setWorking(true);
		worker.start();
		
	}
	//*******************************************************************************************
	// 2. Transmit the content of a metadata folder object *************************************
	//*******************************************************************************************
	
	protected final Map<String,String> doExport(RepositoryDef repository, String folder)
	{
		// Options travel as "Y"/"N" strings in the parameter map.
		String validate = "N";
		String keep = "N";
		String verbose = "N";
    	String isProtected = "N";
    	String isModelFlag = "N"; 
    	
    	String size = null;
    	
    	String server = "";
    	String user = "";
    	String password = "";
    	String databaseName = "";    	
    	
    	String serverUserID = "";
    	String ftpTimeout = "";
    	String initWaitTime = "";
		// Defaults to "Teradata" and shadows the static dbType; a selection that matches none of
		// the branches below sends no type-specific parameters.
		String dbType = "Teradata";
		String compileDB = "";
		String jazlibDB = "";
		String schema = "";

		if(validateResultsCheck.isSelected())
			validate = "Y";
		
		if(keepScoringCheck.isSelected())
			keep = "Y";
		
		if(verboseMessagesCheck.isSelected()) 
			verbose = "Y";
		
		if(protectedMode.isSelected()){
			isProtected = "Y";
		}
		
		// A hidden isModel box in model mode is ignored because the project check comes first.
		if(isPublishForProject && isModel.isSelected()){ // Only project publishing need this. 
			isModelFlag = "Y";
		}
		
		// Sent even when result validation is unchecked.
		size = String.valueOf(getSampleSizeOption());	
		
		server = inputPanel.getStringValue("server");
		user = inputPanel.getStringValue("user");
		databaseName = inputPanel.getStringValue("dbase");
		password = inputPanel.getStringValue("password");
		Map<String,String> dbParameters = new HashMap<String,String>();
		// Branches on savedDbType as last set in onValidate.
		if(savedDbType.equals(sDB2)){
			dbType = "DB2";
			serverUserID = inputPanel.getStringValue("serveruserID");
			ftpTimeout = inputPanel.getStringValue("ftpTimeout");
			initWaitTime = inputPanel.getStringValue("initWaitTime");
			dbParameters.put(KEY_SERVER_USER, serverUserID);
			dbParameters.put(KEY_FTP_TIMEOUT, ftpTimeout);
			dbParameters.put(KEY_INIT_WAITTIME, initWaitTime);
		}
		else if(savedDbType.equals(sNetezza)){
			// Only the compile and jazlib database names are put into the map for this type.
			dbType = "Netezza";
			ftpTimeout = inputPanel.getStringValue("ftpTimeout");
			initWaitTime = inputPanel.getStringValue("initWaitTime");
			compileDB = inputPanel.getStringValue("compileDB");
			jazlibDB = inputPanel.getStringValue("jazlibDB");
			
			dbParameters.put(KEY_COMPILEDB, compileDB);
			dbParameters.put(KEY_JAZLIBDB, jazlibDB);
		}
		else if(savedDbType.equals(sGreenplum)){
			dbType = "Greenplum";
			schema = inputPanel.getStringValue("schema");
			dbParameters.put(KEY_SCHEMA, schema);
		}

		// Common entries for every type; the password goes under the literal key "password".
		dbParameters.put(KEY_VALIDATE, validate);
		dbParameters.put(KEY_KEEP, keep);
		dbParameters.put(KEY_VERBOSE, verbose);
		dbParameters.put(KEY_PROTECTED, isProtected);
		dbParameters.put(KEY_MODEL_INPUT, isModelFlag);
		dbParameters.put(KEY_MODEL_NAME, modelName4Ep);
		dbParameters.put(KEY_SAMPLE_SIZE, size);
		dbParameters.put(KEY_SERVER, server);
		dbParameters.put(KEY_USER, user);
		dbParameters.put(KEY_DB_NAME, databaseName);
		dbParameters.put("password", password);	
		
        Map<String, String> map = RepositoryImpl.getInstance().publishScoring2Database(project,model,
															isPublishForProject,
        													repository,
        													folder,
        													dbType,
        													dbParameters,
        													true);
		return map;
	}
	
	/**
	 * Shared task messages from TXT.
	 */
	protected String getSuccessMessage()
	{
		return TXT.EXPORT_TASK_SUCCESS;
	}

	protected String getFailureMessage()
	{
		return TXT.EXPORT_TASK_FAIL;
	}
	
	/**
	 * A blank field yields the default 100; otherwise the text is parsed as an Integer, so "500"
	 * gives 500.
	 */
	protected int getSampleSizeOption()
	{
		String value = sampleSizeText.getText();
		if ((value == null) || value.trim().length()==0) {
			// default sampling size
			value = "100";
		}
		
		Integer intVal = new Integer(value);	
		return intVal.intValue();
	}	
	
	/**
	 * Creates every option control, with validation and protected mode selected by default, and
	 * arranges them in a three-row grid.
	 */
	protected JPanel createOptionsPanel() {
		jPanel1 = new JPanel();
		validateResultsCheck = new JCheckBox();
		validateResultsCheck.setSelected(true);
		keepScoringCheck = new JCheckBox();
		verboseMessagesCheck = new JCheckBox();
		sampleSizeText = new JTextField();
		
		protectedMode = new JCheckBox();
		protectedMode.setSelected(true);
		
		isModel = new JCheckBox();

		jPanel1.setBorder(BorderFactory.createTitledBorder(RB.getString("dialog_publish_udf_options.txt")));
		jPanel1.setLayout(new GridLayout(3, 0, 0, 4));

		validateResultsCheck.setText(RB.getString("dialog_publish_udf_msg_validate_scoring.txt"));
		// Unchecking validation disables the keep option and the sample size, because both only
		// matter when results are validated.
		validateResultsCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				keepScoringCheck.setEnabled(validateResultsCheck.isSelected());
				sampleSizeText.setEnabled(validateResultsCheck.isSelected());
			}
		});
		jPanel1.add(validateResultsCheck);
		keepScoringCheck.setText(RB.getString("dialog_publish_udf_msg_keep_if_fails.txt"));
		jPanel1.add(keepScoringCheck);
		
		sampleSizeText.setText("100");
		sampleSizeText.setPreferredSize(new Dimension(60, 20));
		AbstractDocument doc = (AbstractDocument)sampleSizeText.getDocument();
		// Input to the sample size is filtered by PositiveIntDocumentFilter.
		doc.setDocumentFilter(new PositiveIntDocumentFilter(8));

		JPanel sampleSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sampleSizePanel.add(new JLabel(RB.getString("dialog_publish_udf_sample_size.txt") + ": "),BorderLayout.WEST);
		sampleSizePanel.add(sampleSizeText,BorderLayout.CENTER);
		
		jPanel1.add(sampleSizePanel);
		verboseMessagesCheck.setText(RB.getString("dialog_publish_udf_display_log.txt"));
		jPanel1.add(verboseMessagesCheck);
		
		// isModel is always created but added only when publishing for a project.
		if(isPublishForProject){
			isModel.setText(RB.getString("dialog_publish_udf_is_model.txt"));
			jPanel1.add(isModel);
		}
		
		// Starts with the protected-mode label; the sDB2 branches later relabel it as fenced mode.
		protectedMode.setText(RB.getString("dialog_publish_udf_protected_mode.txt"));
		jPanel1.add(protectedMode);
		
		return jPanel1;
	}
}
