/*
 * Builds and runs a dialog that publishes the project or model selected in the projects tree as a
 * scoring function in a database. The database type is chosen from the types the repository
 * reports as supported. initDialogAction resolves the selected object and its related champion
 * model or parent project, builds the form, and swaps the database-specific rows through
 * removeOptions whenever the type changes. NameField shows a fixed dated prefix beside the
 * editable name. onValidate checks the inputs, fetches a counter from the database into that
 * prefix and checks that the name is unused; onOK then runs doExport in an AppWorker and reports
 * the returned map. Static saved fields carry entries from one opening of the dialog to the next.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.ProjectImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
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
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.editor.DefaultDocumentFilter;
import com.ralnoro.analytics.avp.swing.editor.PositiveIntDocumentFilter;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.FolderInterface;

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
import java.util.TimeZone;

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
* DialogAction used to publish a model as a UDF scoring function to a database
*  
*/
public class PublishUdfAction extends DialogAction {

	
    /**
     * The string values of these keys become the keys of the parameter map that doExport passes to
     * publishScoring2Database, so changing a value changes the map that call receives.
     */
    public final static String KEY_FUNCTION_NAME = "functionName_in";
    
    public final static String KEY_SERVER = "server";
    
    public final static String KEY_DB_NAME = "databaseName";
    
    public final static String KEY_USER = "user";
    
    public final static String KEY_VALIDATE = "validate";
    
    public final static String KEY_KEEP = "keep";
    
    public final static String KEY_VERBOSE = "verbose";
    
    public final static String KEY_MODEL_INPUT = "isModel";
    
    public final static String KEY_PROTECTED = "isProtected";
    
    public final static String KEY_SAMPLE_SIZE = "size";
    
    public final static String KEY_SCHEMA = "schema";
    
    public final static String KEY_SERVER_USER = "serverUserID";
    
    public final static String KEY_FTP_TIMEOUT = "ftpTimeout";
    
    public final static String KEY_INIT_WAITTIME = "initWaitTime";
    
    public final static String KEY_COMPILEDB = "compileDB";
    
    public final static String KEY_JAZLIBDB = "jazlibDB";
    
    /**
     * Hidden by default. initDialogAction sets the flag back to true only after every early return
     * has been passed, so an aborted setup never shows a half-built dialog.
     */
    @Override
	protected void preExecute(ActionEvent e) {
		makeVisibleOnExecute = false;
	}

    
    private static final long serialVersionUID = 410L;
    protected InputPanel inputPanel;
    protected SASFolderViewAction1 folderViewAction;
    /**
     * Static, so these values outlive the dialog instance. onValidate and browseMetadata write
     * them, and the next initDialogAction reads them back as prefills for as long as the class
     * stays loaded.
     */
    protected static String savedServer = "";
    protected static String savedDB = "";
    protected static String savedUser = "";
    protected static String savedServeruserID = "";
    protected static String savedInitialWait = "";
    protected static String savedFtpTimeout = "";
    /**
     * Holds the combo label text from the resource bundle, not a type code. The listener compares
     * it with the new selection to skip redundant switches.
     */
    protected static String savedDbType = "";
    /**
     * Type code derived from savedDbType in onValidate and passed to the schema, counter and name
     * lookups in RepositoryImpl. doExport computes its own local copy instead of reading this
     * field.
     */
    protected static String dbType = "";
    protected static String savedFolderDisplayName = "";
    protected static String savedFolderSbipName = "";
    protected static String savedCompileDB = "";
    protected static String savedJazlibDB = "";
    protected static String savedSchema = "";
    
    /**
     * Combo entries are bundle strings. The listener, onValidate and doExport identify the
     * selected type by comparing against these fields, so each of those comparisons follows the
     * bundle text.
     */
    final String sTeradata = RB.getString("dialog_publish_udf_databasetype_teradata.txt");
    final String sDB2 = RB.getString("dialog_publish_udf_databasetype_DB2.txt");
    final String sNetezza = RB.getString("dialog_publish_udf_databasetype_netezza.txt");
    final String sGreenplum = RB.getString("dialog_publish_udf_databasetype_greenplum.txt");
    
    final String labelMetaLocation = RB.getString("dialog_publish_udf_meta_location.txt");
    final String labelServerUserID = RB.getString("dialog_publish_udf_serveruserid.txt");
    final String labelWait = RB.getString("dialog_publish_udf_initialwait.txt");
    final String labelTimeOut = RB.getString("dialog_publish_udf_ftptimeout.txt");
    final String labelComplieDB = RB.getString("dialog_publish_udf_compileDbName.txt");
    final String labelJazlibDB = RB.getString("dialog_publish_udf_jazlibDbName.txt");
    final String labelSchema = RB.getString("dialog_publish_udf_databaseschema.txt");
    private String folderName;
    private String folderSbipName;
    JTextField prefix;
    private NameField nameField ;
    
    /**
     * Decides which object the dialog serves: whose variables are checked for name clashes, whose
     * user property seeds the name, whether the model-input option appears, and how project and
     * model are passed to RepositoryImpl. NameField and createOptionsPanel read it, so it must be
     * set first.
     */
    private boolean isPublishForProject = true; //publish for project
    private Project project = null;
    private Model model = null;
    /**
     * Set from the repository's in-database support list in initDialogAction. Only the first four
     * flags produce combo entries.
     */
    boolean TeradataSupport = false;
    boolean NetezzaSupport = false;
    boolean DB2Support = false;
    boolean GreenplumSupport = false;
    boolean AlsterSupport = false;
    boolean NeoviewSupport = false;
    
    private JCheckBox validateResultsCheck ;
    private JCheckBox keepScoringCheck ;
    private JCheckBox verboseMessagesCheck ;
    private javax.swing.JPanel jPanel1;
    private JTextField sampleSizeText;
    private JCheckBox protectedMode;
    private JCheckBox isModel;
    private JComboBox databaseType;

    /**
     * Removes the form rows holding the database specific inputs
     * (ftpTimeout, initWaitTime, serveruserID, compileDB, jazlibDB, schema).
     */
    public void removeOptions()
    {
    	// Each pass looks at every row panel of the form and removes the row holding the component
    	// registered under one key. Running this before adding a type's rows keeps a switch from
    	// leaving behind the previous type's rows or adding the same rows twice.
    	JPanel form = inputPanel.getForm();
    	for (int i = 0; i < form.getComponents().length; i++)
    	{
    		JPanel tempPanel = (JPanel) form.getComponent(i);
    		if (tempPanel.getComponentCount() > 0)
    		{
    			for (int j = 0; j < tempPanel.getComponents().length; j++)
    			{
    				JComponent tempComp = (JComponent) tempPanel.getComponent(j);
    				if (tempComp.equals(inputPanel.getComponent("ftpTimeout")))
    					form.remove(form.getComponent(i));
    			}
    		}
    	}
    	// Passes are independent of each other. A key whose component is not on the form matches
    	// no child by identity, so that pass removes nothing.
    	for (int i = 0; i < form.getComponents().length; i++)
    	{
    		JPanel tempPanel = (JPanel) form.getComponent(i);
    		if (tempPanel.getComponentCount() > 0)
    		{
    			for (int j = 0; j < tempPanel.getComponents().length; j++)
    			{
    				JComponent tempComp = (JComponent) tempPanel.getComponent(j);
    				if (tempComp.equals(inputPanel.getComponent("initWaitTime")))
    					form.remove(form.getComponent(i));
    			}
    		}
    	}
    	for (int i = 0; i < form.getComponents().length; i++)
    	{
    		JPanel tempPanel = (JPanel) form.getComponent(i);
    		if (tempPanel.getComponentCount() > 0)
    		{
    			for (int j = 0; j < tempPanel.getComponents().length; j++)
    			{
    				JComponent tempComp = (JComponent) tempPanel.getComponent(j);
    				if (tempComp.equals(inputPanel.getComponent("serveruserID")))
    					form.remove(form.getComponent(i));
    			}
    		}
    	}
    	for (int i = 0; i < form.getComponents().length; i++)
    	{
    		JPanel tempPanel = (JPanel) form.getComponent(i);
    		if (tempPanel.getComponentCount() > 0)
    		{
    			for (int j = 0; j < tempPanel.getComponents().length; j++)
    			{
    				JComponent tempComp = (JComponent) tempPanel.getComponent(j);
    				if (tempComp.equals(inputPanel.getComponent("compileDB")))
    					form.remove(form.getComponent(i));
    			}
    		}
    	}
    	for (int i = 0; i < form.getComponents().length; i++)
    	{
    		JPanel tempPanel = (JPanel) form.getComponent(i);
    		if (tempPanel.getComponentCount() > 0)
    		{
    			for (int j = 0; j < tempPanel.getComponents().length; j++)
    			{
    				JComponent tempComp = (JComponent) tempPanel.getComponent(j);
    				if (tempComp.equals(inputPanel.getComponent("jazlibDB")))
    					form.remove(form.getComponent(i));
    			}
    		}
    	}
    	for (int i = 0; i < form.getComponents().length; i++)
    	{
    		JPanel tempPanel = (JPanel) form.getComponent(i);
    		if (tempPanel.getComponentCount() > 0)
    		{
    			for (int j = 0; j < tempPanel.getComponents().length; j++)
    			{
    				JComponent tempComp = (JComponent) tempPanel.getComponent(j);
    				if (tempComp.equals(inputPanel.getComponent("schema")))
    					form.remove(form.getComponent(i));
    			}
    		}
    	}
    }

	public void initDialogAction() {

        folderViewAction = new SASFolderViewAction1();
          // Overrides adjustColumnWidths so that every call, including the calls made after rows
          // are added on a type switch, lays the form out again. A GridLayout with zero rows grows
          // to as many rows as there are inputs, with 6-pixel gaps.
          inputPanel = new InputPanel(1) {
              public void adjustColumnWidths() {
                  //set column 1 to be as long as the longest component in that column
                  adjustComponentSize(0);
                  
                  //lay the form out as a grid with the panel's column count
                  form.setLayout(new GridLayout(0, columns, 6, 6));
                  
                  form.invalidate();
                  
              }
          };
      	
          // A null selection cancels the action. A selection that is neither a Project nor a Model
          // returns without cancelling; makeVisibleOnExecute is still false from preExecute, so no
          // dialog appears.
          ServerObj currentServerObj = getObjectToRegister();
          if (currentServerObj == null) {
           	setActionCanceled(true); //abort normal execution
   			return;
          }else if (currentServerObj instanceof Project){
        	  project = ( Project ) currentServerObj ;
        	  isPublishForProject = true ; 
          }else if (currentServerObj instanceof Model ){
        	  model = (Model)currentServerObj ;
        	  isPublishForProject = false ;
          }else{ 
          	// not a supported object type
        	return ;
          }
          // Names not listed below are ignored. A null or empty list leaves every flag false, and
          // the next test returns before any UI is built.
          List<String> InDBSupport = RepositoryImpl.getInstance().getInDatabaseSupport();
          if( null != InDBSupport && InDBSupport.size() != 0 )
          {
         	Iterator<String> iter = InDBSupport.iterator();
         	while( iter.hasNext() )
         	{
         		String strDBSupport = iter.next();
                 if(strDBSupport.equals("Teradata")) 
                 {
                	 TeradataSupport = true;
                 }
                 else if(strDBSupport.equals("Netezza")) 
                 {
                	 NetezzaSupport = true;
                 }
                 else if (strDBSupport.equals("DB2"))
                 {
                	 DB2Support = true;
                 }
                 else if (strDBSupport.equals("Greenplum"))
                 {
                	 GreenplumSupport = true;
                 }
                 else if (strDBSupport.equals("Alster"))
                 {
                	 AlsterSupport = true;
                 }
                 else if (strDBSupport.equals("Neoview"))
                 {
                	 NeoviewSupport = true;
                 }
         	}
          }
         if( !TeradataSupport && !NetezzaSupport && !DB2Support && !GreenplumSupport && !AlsterSupport && !NeoviewSupport)
          {
         	return ;
          }
         // Only these types get a combo entry, so without one of them there is nothing to choose.
         if( !TeradataSupport && !NetezzaSupport && !DB2Support && !GreenplumSupport)
          {
         	return ;
          }
        
          MetadataDTO projectDTO = null;
          MetadataDTO versionDTO = null;
          MetadataDTO modelDTO = null;

          // For a project, the published function scores the champion model of the default scoring
          // version, so both must exist. The model field is replaced with that champion.
          if( isPublishForProject )
          {
        	  String msg = "";
        	  try {

        		  projectDTO = (MetadataDTO)currentServerObj.getRemoteObject();
        		  ProjectServiceInterface ProjectService = ServiceClientFactory.getProjectService();
        		  versionDTO = ProjectService.getDefaultScoringVersion( projectDTO.getId() );

        		  if( versionDTO != null )
        		  {
        			  VersionServiceInterface VersionService = ServiceClientFactory.getVersionService();
        			  modelDTO = VersionService.getChampionModel( versionDTO.getId() );
        			  model = new ModelImpl(modelDTO) ;
        		  }
        	  } catch (Throwable e ) {
        		  // After a reported exception, versionDTO or modelDTO stays null, so the test
        		  // below also shows the matching hint and returns.
        		  new ExceptionListener().exceptionThrown(e);
        	  }	//end try catch

        	  // At most one hint is shown: a missing version hides the champion check. The return
        	  // leaves makeVisibleOnExecute false, so only the info dialog appears.
        	  if( versionDTO == null )
        	  {
        		  msg+= RB.getString("dialog_publish_udf_msg_pls_set_default_version.txt")+"\n" ;
        	  }
        	  else if( modelDTO == null )
        	  {
        		  msg += RB.getString("dialog_publish_udf_msg_pls_set_champion_model.txt")+"\n" ;
        	  }
        	  if( !msg.equals("") )
        	  {
        		  AppDialog dialog = new AppInfoDialog();

        		  dialog.setMessage( msg);
        		  dialog.setVisible(true);

        		  return ;
        	  }

          }//end if (isPublishForProject)
          else // for model publishing 
          {
        	  // For a model, the parent version and then the parent project are looked up so that
        	  // project is set for later calls. Errors are reported and setup continues, leaving
        	  // project null if the lookup failed.
        	  try 
        	  {
        		  modelDTO = (MetadataDTO)currentServerObj.getRemoteObject();
        		  AnalyticalModelServiceInterface modelService = ServiceClientFactory.getAnalyticalModelService();
        		  VersionServiceInterface versionService = ServiceClientFactory.getVersionService();

        		  versionDTO = modelService.findParentVersion(modelDTO.getId());
        		  projectDTO = versionService.findParentProject(versionDTO.getId());
        		  project = new ProjectImpl( projectDTO );

        	  } catch (Throwable e )
        	  {
        		  new ExceptionListener().exceptionThrown(e);
        	  }	//end try catch
          }

		// This point is reached only once the object, its counterpart and at least one combo type
		// are known.
		makeVisibleOnExecute = true ; //must do after everything is ready
		JButton browseButton = new JButton(RB.getString("dialog_publish_udf_browse.txt"));
		browseButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				browseMetadata();
			}
		}); 
		
		// The field is read-only. browseMetadata writes it, and onValidate requires the "path"
		// value to be non-empty.
		JTextField location = new JTextField();
		location.setEnabled(false);
		inputPanel.addInput("path", labelMetaLocation, location, browseButton);
		
		inputPanel.addNullInput();
		// First-use defaults: 15 for the wait, 120 for the timeout, and "SASLIB" for both database
		// names. Any saved value that is null or blank falls back to these.
		if (savedInitialWait == null || savedInitialWait.equals(""))
			savedInitialWait = "15";
		if (savedFtpTimeout == null || savedFtpTimeout.equals(""))
			savedFtpTimeout = "120";
		if (savedCompileDB == null || savedCompileDB.equals(""))
			savedCompileDB = "SASLIB";
		if (savedJazlibDB ==null || savedJazlibDB.equals(""))
			savedJazlibDB = "SASLIB";
		
		// Entries are added in the fixed order sTeradata, sDB2, sNetezza, sGreenplum, filtered by
		// support. On first opening, the first supported type in that order becomes the default.
		List<String> dbList = new ArrayList<String>();
		if ( TeradataSupport )
			dbList.add(sTeradata);
		if (DB2Support)
			dbList.add(sDB2);
		if ( NetezzaSupport )
			dbList.add(sNetezza);
		if (GreenplumSupport)
			dbList.add(sGreenplum);
		
		String[] data = dbList.toArray(new String[dbList.size()]);
		databaseType = new JComboBox( data );
		
		// The listener uses nameField and protectedMode, which are created further down. It only
		// runs on a selection event, and the programmatic setSelectedItem below happens after both
		// exist.
		databaseType.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				
				String selectedDbType = databaseType.getSelectedItem().toString();
				
				// Compared against the last applied type, so reselecting the current entry, or the
				// restore done during setup, changes nothing.
				if (selectedDbType.equals(savedDbType))
					return;
				
				
				// Adds two rows for compileDB and jazlibDB. A limit of 128 leaves 117 typed
				// characters after the 11-character prefix.
				if (selectedDbType.equals(sNetezza))
				{
					
					removeOptions();
		            inputPanel.addInput("compileDB", labelComplieDB, new JTextField(savedCompileDB));
		            inputPanel.addInput("jazlibDB", labelJazlibDB, new JTextField(savedJazlibDB));
		            inputPanel.adjustColumnWidths();
		                 
		            nameField.setMaxChars(128); // name limit of 128
		            // Coming from sGreenplum, the checkbox is only revalidated and keeps the state
		            // that type gave it. Coming from any other type, it is hidden, because this
		            // type shows no protected or fenced option.
		            if(savedDbType.equals(sGreenplum))
		            	protectedMode.revalidate();
		            else
		            	protectedMode.setVisible(false);
		            
		            dialog.setSize(new Dimension(650,566));
					
				}
				else if (selectedDbType.equals(sDB2))
				{
					
					// Relabels the shared protectedMode checkbox as fenced mode. doExport still
					// sends its state under KEY_PROTECTED, whatever the label says.
					removeOptions();
					protectedMode.setVisible(true);
					protectedMode.setText(RB.getString("dialog_publish_udf_fenced_mode.txt"));
					
	                inputPanel.addInput("serveruserID", labelServerUserID, new JTextField(savedServeruserID));

	                inputPanel.addInput("initWaitTime", labelWait, new JTextField(savedInitialWait));
	                 
	                inputPanel.addInput("ftpTimeout", labelTimeOut, new JTextField(savedFtpTimeout));
	                 
	                 //set column 1 to be as long as the longest component in that column
	                inputPanel.adjustColumnWidths();
	                 
	                nameField.setMaxChars(128); // name limit of 128
	                /// make the dialog bigger
	                dialog.setSize(new Dimension(650,592));
					
				}
				else if (selectedDbType.equals(sTeradata))
				{
			        
		    		// Adds no rows, so only the removal and the resize happen. A limit of 30 minus
		    		// the 11-character prefix leaves 19 typed characters.
		    		removeOptions(); 
		        	protectedMode.setVisible(true);
		            protectedMode.setText(RB.getString("dialog_publish_udf_protected_mode.txt"));
		            nameField.setMaxChars(30); // name limit of 30
		            dialog.setSize(new Dimension(650,510));
				}
				else if (selectedDbType.equals(sGreenplum))
				{
					
		    		removeOptions(); // remove the options of the previous selection
		    		
		    		inputPanel.addInput("schema", labelSchema, new JTextField(savedSchema));
		             
		            inputPanel.adjustColumnWidths();
		            if( savedDbType.equals( sNetezza  ) )
		                protectedMode.revalidate();
		            else
		            	protectedMode.setVisible(false);
		            // A limit of 63 minus the 11-character prefix leaves 52 typed characters.
		            nameField.setMaxChars(63);
		            /// make the dialog bigger
		            dialog.setSize(new Dimension(650,540));
				}
				  
	            // Recorded only after the form matches the new type, so the guard at the top of
	            // the listener compares against what is actually shown.
	            savedDbType = selectedDbType;
				
			}});
		
		// Restores the last chosen folder. folderSbipName is restored with it because onOK exports
		// to that value, not to the displayed text.
		inputPanel.setStringValue("path", savedFolderDisplayName);
		folderSbipName = savedFolderSbipName;
	
		// NameField's constructor reads isPublishForProject, project and model, so it must be
		// built after those are resolved above.
		nameField = new NameField();
		inputPanel.addInput("name", RB.getString("dialog_publish_udf_function_name.txt"), nameField, null);
		
		inputPanel.addInput("dbType", RB.getString("dialog_publish_udf_databasetype.txt"), databaseType, null);
		
		inputPanel.addInput("server", RB.getString("dialog_publish_udf_server.txt"), new JTextField(savedServer));
		inputPanel.addInput("dbase", RB.getString("dialog_publish_udf_database.txt"), new JTextField(savedDB));
		inputPanel.addInput("user", RB.getString("dialog_publish_udf_userid.txt"), new JTextField(savedUser));
		
        inputPanel.addInput("password", RB.getString("dialog_publish_udf_pwd.txt"), new JPasswordField(), null);
        
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(inputPanel.getPanel(), BorderLayout.CENTER);
        // createOptionsPanel creates protectedMode and the other option controls. The
        // type-specific blocks below touch protectedMode, so this call must come first.
        contentPanel.add(createOptionsPanel(), BorderLayout.SOUTH);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 5, 20, 5));
        // First opening with nothing saved: the combo's first entry becomes the applied type, and
        // its rows are added here directly, the same way the listener would add them. An sTeradata
        // default needs no rows.
        if((savedDbType== null)||(savedDbType.equals(""))) 
        {
        	savedDbType = databaseType.getSelectedItem().toString();

        	if (savedDbType.equals(sDB2)) 
        	{
        		removeOptions();
        		protectedMode.setVisible(true);
        		protectedMode.setText(RB.getString("dialog_publish_udf_fenced_mode.txt"));
        		inputPanel.addInput("serveruserID", labelServerUserID, new JTextField(savedServeruserID));

        		inputPanel.addInput("initWaitTime", labelWait, new JTextField(savedInitialWait));

        		inputPanel.addInput("ftpTimeout", labelTimeOut, new JTextField(savedFtpTimeout));

        		//set column 1 to be as long as the longest component in that column
        		inputPanel.adjustColumnWidths();
        	}
        	else if (savedDbType.equals(sNetezza))
        	{
        		removeOptions();
				protectedMode.setVisible(false);
	            inputPanel.addInput("compileDB", labelComplieDB, new JTextField(savedCompileDB));
	            inputPanel.addInput("jazlibDB", labelJazlibDB, new JTextField(savedJazlibDB));
	            inputPanel.adjustColumnWidths();
				
        	}
        	else if (savedDbType.equals(sGreenplum))
        	{
        		removeOptions();
				protectedMode.setVisible(false);
				inputPanel.addInput("schema", labelSchema, new JTextField(savedSchema));
				inputPanel.adjustColumnWidths();
	            
			
        	}
        }
        else
        {
	        // Later openings restore the previous type. The listener's guard returns early for the
	        // restored value, so the matching rows are added here instead.
	        databaseType.setSelectedItem(savedDbType);
	        
	        if (savedDbType.equals(sDB2)) 
	        {
	            removeOptions();
	            protectedMode.setVisible(true);
	            protectedMode.setText(RB.getString("dialog_publish_udf_fenced_mode.txt"));
	            inputPanel.addInput("serveruserID", labelServerUserID, new JTextField(savedServeruserID));
	
	            inputPanel.addInput("initWaitTime", labelWait, new JTextField(savedInitialWait));
	             
	            inputPanel.addInput("ftpTimeout", labelTimeOut, new JTextField(savedFtpTimeout));
	             
	             //set column 1 to be as long as the longest component in that column
	             inputPanel.adjustColumnWidths();    
	        } 
	        else if (savedDbType.equals(sNetezza))
	        {
	        	removeOptions();
	            protectedMode.setVisible(false);
	            inputPanel.addInput("compileDB", labelComplieDB, new JTextField(savedCompileDB));
	            inputPanel.addInput("jazlibDB", labelJazlibDB, new JTextField(savedJazlibDB));
	            inputPanel.adjustColumnWidths();
	        }
        	else if( savedDbType.equals( sGreenplum ) )
        	{
        		removeOptions();
        		protectedMode.setVisible(false);
				inputPanel.addInput("schema", labelSchema, new JTextField(savedSchema));
				inputPanel.adjustColumnWidths();
	            
        	}
        }

        JScrollPane scroll1 = new JScrollPane(contentPanel);
        inputPanel.getPanel().setBorder(new EmptyBorder(10, 5, 10, 5));
        // Sizing mirrors the listener. The final else covers sTeradata and leaves the name filter
        // at NameField's initial 19 characters, which equals 30 minus the 11-character prefix.
        if (savedDbType.equals(sDB2)) 
        {
         	this.dialog.setSize( new Dimension( 650, 592 ) );
         	nameField.setMaxChars(128);
        }
        else if (savedDbType.equals(sNetezza))
        {
        	this.dialog.setSize(new Dimension(650,566));
        	nameField.setMaxChars(128);
        }
        else if (savedDbType.equals(sGreenplum))
        {
         	this.dialog.setSize(new Dimension(650, 540));
         	nameField.setMaxChars(63);
        }
        else
        {
        	this.dialog.setSize(new Dimension(650,510));
        }
         
        // NameField overrides setName to set the text field rather than the component name, so
        // this puts the stored function name back into the editable field.
        nameField.setName(nameField.udfName.toString());
        String objectName = nameForObject(currentServerObj);
        //initial values for the dialog
        String title = RB.getString("dialog_publish_udf_title.txt");
        this.dialog.setTitle( title );
        String message = RB.getString("dialog_publish_udf_msg_pub_for.txt") + " " + objectName;
        this.dialog.setMessage( message );
 
        this.dialog.setContents(scroll1);
        
    }    

    
    /**
     * Pairs a disabled, fixed prefix field with the editable name field. The typed part is read
     * through toString and the prefix through the outer prefix field, so the two are always
     * handled separately.
     */
    public class NameField extends JPanel
    {	
		private static final long serialVersionUID = 410L;
		JTextField functionName =  new JTextField();
		Object udfName = "";
		/**
		 * The trimmed prefix is "Y", six date digits and "***_", which is 11 characters.
		 * setMaxChars reserves this much of each database's length limit.
		 */
		private static final int FIXED_SIZE = 11; //length of the name prefix
		private DefaultDocumentFilter docFilter = new DefaultDocumentFilter(19);
		
		@SuppressWarnings("unchecked")
		public NameField()
		{
	        // Both branches of the key choice give the same key. A missing property gives an empty
	        // starting name.
	        Map<String, Object> map = (isPublishForProject ? project :model ).getUserDefinedProperties();
			udfName = map.get(isPublishForProject ? "ScoringFunctionName" : "ScoringFunctionName" );

			if ( udfName == null ) 
				udfName = "";

			
            setLayout(new BorderLayout());
            
            //prefix: " Y" + current GMT date (yyMMdd) + "***_", the counter is filled in on validation
    		TimeZone tz_gmt = TimeZone.getTimeZone("GMT");
    		SimpleDateFormat sdformat = new SimpleDateFormat("yyMMdd");
    		sdformat.setTimeZone(tz_gmt);
    		String dt = sdformat.format(new Date());
    		
    	    // The stored text starts with a space that every reader trims. onValidate keeps the
    	    // first 7 trimmed characters, "Y" plus the date, and replaces the "***" with the
    	    // database counter.
    	    prefix = new JTextField( " Y" + dt + "***_" );
    	    prefix.setEditable( false );
    	    prefix.setEnabled( false );
    		
    		((AbstractDocument) functionName.getDocument()).setDocumentFilter( docFilter );
    		functionName.setText(udfName.toString());
			
			add(prefix, BorderLayout.WEST);
			add(functionName, BorderLayout.CENTER);
		}
		
		
		public String toString()
		{
			return functionName.getText();
		}
		public void setName( String name )
		{
			functionName.setText( name );
		}
		
		/**
		 * Limits below 11 would leave no room for the typed part, so they become 30. Example: size
		 * 63 sets the filter to 52, and an existing 60-character name is reported and cut to its
		 * first 52 characters.
		 */
		public void setMaxChars( int size )
		{
			
			if (size <  FIXED_SIZE )
				size = 30;
			docFilter.setMaxCharacters(size-FIXED_SIZE);
			
			String currName = functionName.getText();
			// A document filter only governs later edits, so text already longer than the new
			// limit has to be cut here explicitly.
			if( currName != null && currName.length() > size-FIXED_SIZE)
			{
				String msg = MessageFormat.format( RB.getString("dialog_publish_udf_msg_name_limit.fmt.txt"), size);
				AppDialog infoDialog = new AppErrorDialog();

	            infoDialog.setMessage(msg);
	            infoDialog.setSize(new Dimension(450, 165));
	            infoDialog.setVisible(true);


				//cut the name down to the allowed length
				functionName.setText( currName.substring(0, size-FIXED_SIZE) );
				
			}
		}
    }

	protected void browseMetadata()
	{
		// The chooser's result is read right after setVisible(true) returns. An empty or null
		// choice keeps the previously saved folder, so closing the chooser without picking a
		// folder does not clear the location.
		SasFolderPanel publishFolder = new SasFolderPanel.Builder().isShowFolderOnly(true).showNonmetadataButtton(true).build();
				
		publishFolder.setTitle(RB.getString("dialog_publish_udf_meta_panel_title.txt"));
		publishFolder.setPreferredSize(new Dimension(350, 25));		
		publishFolder.setEditabled(true);		
		publishFolder.onEditButton();
		publishFolder.setVisible(true) ;
		
		folderSbipName =  publishFolder.getFoldSbipPath() ;
		folderName =  publishFolder.getText();
		// "METASERVER" is only prepended for display. The export uses folderSbipName.
		String folderDisplayName = "METASERVER"  + folderName;
		if ( folderName != null && folderName.length() != 0 )
		{
			inputPanel.setStringValue("path", folderDisplayName);
			savedFolderDisplayName = folderDisplayName;
			savedFolderSbipName = folderSbipName;
		}
		else
		{
			inputPanel.setStringValue("path", savedFolderDisplayName);
			folderSbipName = savedFolderSbipName;
		} 

	}
    
	
    //After Run button pressed : validate all the inputs 
    @Override
	protected boolean onValidate() 
    {
    	// Every entry is saved to the statics before any check, so the next opening prefills what
    	// was typed even when a check below fails. Keys whose rows are not on the form for the
    	// current type are saved too.
    	savedServer = inputPanel.getStringValue("server");
        savedDB = inputPanel.getStringValue("dbase");
        savedUser = inputPanel.getStringValue("user");
        savedServeruserID = inputPanel.getStringValue("serveruserID");
        savedInitialWait = inputPanel.getStringValue("initWaitTime");
        savedFtpTimeout = inputPanel.getStringValue("ftpTimeout");
        savedCompileDB = inputPanel.getStringValue("compileDB");
        savedJazlibDB = inputPanel.getStringValue("jazlibDB");
        savedSchema = inputPanel.getStringValue("schema");
        savedDbType = databaseType.getSelectedItem().toString();

	    // Maps the bundle label back to the code that RepositoryImpl receives. When no label
	    // matches, dbType keeps its previous static value.
	    if (savedDbType.equals(sTeradata))
	    	dbType = "Teradata";
	    else if (savedDbType.equals(sDB2))
	    	dbType = "DB2";
	    else if (savedDbType.equals(sNetezza))
	    	dbType = "Netezza";
	    else if (savedDbType.equals(sGreenplum))
	    	dbType = "Greenplum";
	    
    	AppDialog infoDialog = new AppInfoDialog();
    	AppErrorDetailsDialog errorDialog= new AppErrorDetailsDialog();
        // The name is lowercased here, which makes the variable-name clash test below
        // case-insensitive.
        String funcName = inputPanel.getStringValue("name").toLowerCase();
        // Only the DB2 type has the wait and timeout rows, so only it checks that both are
        // positive numbers.
        if (savedDbType.equals(sDB2))
        {
            if (!Util.checkPositiveFloat(savedInitialWait))
            {
                // a positive integer or float value has to be specified
            	infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_positive_initialwait.txt"));
            	infoDialog.setSize(new Dimension(450, 125));
            	infoDialog.setVisible(true);
                return false;
            }
            
            if (!Util.checkPositiveFloat(savedFtpTimeout))
            {
                // a positive integer or float value has to be specified
            	infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_positive_ftptimeout.txt"));
            	infoDialog.setSize(new Dimension(450, 125));
            	infoDialog.setVisible(true);
                return false;
            }
        }
        
       // Server, database and user, plus the schema for sGreenplum, must be present before the
       // trims below dereference them.
       if((savedServer == null) || (savedDB == null) || (savedUser == null) 
    		   || (savedDbType.equals(sGreenplum ) && savedSchema == null ) 
    		   )
        {
    	   	infoDialog.setMessage(RB.getString("dialog_missing_required.txt"));
        	infoDialog.setVisible(true);
        	return false;
        }
        
       savedServer = savedServer.trim();
       savedDB = savedDB.trim();
       savedUser = savedUser.trim();
       if( savedDbType.equals( sGreenplum ) )
    	   savedSchema = savedSchema.trim() ;

  		//the required inputs must not be empty
    	if( funcName.length() <= 0 
    			|| savedServer.length() <= 0 
    			|| savedDB.length() <= 0
    			|| savedUser.length() <= 0
    			|| inputPanel.getStringValue("password").length() <= 0 
    			|| ( savedDbType.equals( sGreenplum ) && savedSchema.length() <= 0  ) 
    		)
    	{
    		infoDialog.setMessage(RB.getString("dialog_missing_required.txt"));
           	infoDialog.setVisible(true);
       	
    		return false;
    	}
    	
    	// The lowercased name must pass Util.checkVariableName; otherwise the dialog explains the
    	// naming rule.
    	if (!Util.checkVariableName(funcName))
    	{
    		infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_pub_begin_with_no_num.txt"));
        	infoDialog.setSize(new Dimension(450, 225));
        	infoDialog.setVisible(true);
    		return false;
    	}
    	
        // The database name is rejected when Util.checkSpecialCharacter reports special characters
        // in it.
        if(Util.checkSpecialCharacter(savedDB))
        {
        	infoDialog.setMessage(RB.getString("invalidText.txt"));
        	infoDialog.setSize(new Dimension(450, 225));
        	infoDialog.setVisible(true);
            return false;
        }
        // For sGreenplum, the schema must exist for the entered user. This is checked by listing
        // the schemas through a live connection with the entered credentials.
        if( savedDbType.equals( sGreenplum ) )
        {
            try
            {
                List<String> schemaNames = RepositoryImpl.getInstance().getDBSchemaNames( savedUser, inputPanel.getStringValue("password"), 
               		 savedDB, savedServer, dbType);
                if (schemaNames == null || !schemaNames.contains(savedSchema))
                {
                     String msg = RB.getString("dialog_publish_udf_msg_invalid_schema.fmt");
                     msg = MessageFormat.format(msg, savedSchema, savedUser);
                      infoDialog.setMessage(msg);
                           
        			  infoDialog.setSize(new Dimension(450, 225));
        			  infoDialog.setVisible(true);
                      return false;
                } 
            }
            catch ( Throwable e )
            {
            	// A ClassNotFoundException cause, such as a missing database driver class, goes to
            	// handleNoDriver. Anything else goes to the generic listener. Validation fails in
            	// both cases.
            	if ( e.getCause() instanceof ClassNotFoundException )
    			{
                    RepositoryImpl.handleNoDriver( e.getCause() );
    			}
    			else
    			{
    				new ExceptionListener().exceptionThrown(e);
    			}                               

                return false;
            }

        }
       
        // The function name must not equal, ignoring case, any input or output variable name of
        // the project or model being published.
        boolean badname = false ;
        Variable[] inputs;
		Variable[] outputs ;
		if( isPublishForProject )
		{
			inputs = project.getInputVars() ;
			outputs = project.getOutputVars();
		}
		else
		{
			inputs = model.getModelInput() ;
			outputs = model.getModelOutput() ;
		}
		for (int i = 0;i<inputs.length ;i++) 
		{
			if( inputs[i].getName().toLowerCase().equals( funcName.toLowerCase() ) )
			{ 
				badname = true; 
			} 
		} 
		for (int i = 0;i<outputs.length;i++) 
		{
				if( outputs[i].getName().toLowerCase().equals( funcName.toLowerCase() ) )   
				{ 
					badname = true; 
				} 
		} 
		if ( badname == true ) 
		{ 
			if(isPublishForProject)
			{
				infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_prj_badname.txt")); 
			}
			else
			{
				infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_model_badname.txt"));
			}
			infoDialog.setVisible(true);
			return false;
		} 
		
		 String value2 = inputPanel.getStringValue("path");
	        if (value2.equals("")) 
	        { 
	        	infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_pub_specify_meta_location.txt"));
	        	infoDialog.setVisible(true);
	            return false; 
	        } 

	        // A blank sample size is allowed, and getSampleSizeOption turns it into 100. Non-blank
	        // text must pass the positive-number check.
	        String sampleSize = sampleSizeText.getText().trim();
	        if( sampleSize.length() > 0 && !Util.checkPositiveFloat(sampleSize))
	        {
	             // a positive integer or float value has to be specified
	        	 infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_positive_samplesize.txt"));
	     		  infoDialog.setSize(new Dimension(450, 125));
	     		  infoDialog.setVisible(true);
	             return false;
	        }

		// get the UDF counter from the database
		String dbCounter = null;
		try 
		{
			 // The counter is fetched with the same credentials and type as the later name check.
			 // A blank or null result fails validation without changing the prefix.
			 dbCounter = RepositoryImpl.getInstance().getDBCounter(inputPanel.getStringValue("user").trim(),inputPanel.getStringValue("password"), inputPanel.getStringValue("dbase") , 
		        		inputPanel.getStringValue("server") , dbType);
		} 
		catch(Throwable e) 
		{
			if ( e.getCause() instanceof ClassNotFoundException )
			{
				RepositoryImpl.handleNoDriver( e.getCause() );
			}
			else
			{
				new ExceptionListener().exceptionThrown(e);
			}
			return false;
		} 
		if (dbCounter == null || dbCounter.equals("")) 
		{ 
			errorDialog.setMessage(RB.getString("dialog_publish_udf_msg_validate_counter_error.txt"));
			errorDialog.setVisible(true);
			return false; 
		} 
		
		// put the DB counter into the prefix
		String temp = prefix.getText().trim().substring(0,7);
		String newPrefix = temp + dbCounter; 
		prefix.setText( newPrefix + "_" );
		
		// Shows the complete function name, prefix plus lowercased name, before the database
		// checks it.
		infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_validate_counter_msg.txt") + " "+ prefix.getText().trim() + inputPanel.getStringValue("name").toLowerCase() );
		infoDialog.setVisible(true);
	
		int rc = 0 ;//for return code
		try {
				
				AppLog.debug("Validate Function Name: " + inputPanel.getStringValue("name"));
			
				// Return codes: 2 means the name is already used in the database, 1 means it is
				// used in metadata by another object, and -1 means the connection failed. Any
				// other value, including 0, lets validation pass.
				rc = RepositoryImpl.getInstance().validateUdfNameInDB(project , model , isPublishForProject ,
						inputPanel.getStringValue("name").toLowerCase(),
						prefix.getText().trim(),
						inputPanel.getStringValue("user"),
						inputPanel.getStringValue("password"),
						inputPanel.getStringValue("dbase"),
						inputPanel.getStringValue("server"),
						dbType);
		
				if(rc == 2) //already used in the database
				{
					infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_pub_dup_in_tera.txt"));
	            	infoDialog.setVisible(true);
					return false;
				}
				else if(rc == 1) // funcName in MetaData has been used by another project/model
				{
					infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_pub_dup_in_mm.txt"));
	            	infoDialog.setVisible(true);
					return false;
				}
				else if(rc == -1) //connection failed
				{
					infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_failed_connect.txt"));
	            	infoDialog.setVisible(true);
					return false;
				}
				
				
			}catch ( Throwable e ) 
			
			{
				e.printStackTrace();
				new ExceptionListener().exceptionThrown(e);
				return false;
			}	//end try catch
		
  			if (rc == -1) 
  			{ 
  					return false;
  			} 
        
		return true;
    }
    
    @Override
	protected void onOK() {
		// Logs each setting with the password masked. The repository comes from folderViewAction's
		// tree form, and the export then runs in an AppWorker between App.setWorking(true) and the
		// matching false in finished.
		AppLog.debug("Location: "                + inputPanel.getStringValue("path"));
		AppLog.debug("Function Name: "           + inputPanel.getStringValue("name"));
		AppLog.debug("Server: "                  + inputPanel.getStringValue("server"));
		AppLog.debug("Database: "                + inputPanel.getStringValue("dbase"));
		AppLog.debug("User ID: "                 + inputPanel.getStringValue("user"));
		AppLog.debug("Password: *******");
		AppLog.debug("Validate Results: "        + validateResultsCheck.isSelected());
		AppLog.debug("Keep Scoring Function: "   + keepScoringCheck.isSelected());
		AppLog.debug("Protected Mode: "          + protectedMode.isSelected());
		if( isPublishForProject )
		{
			AppLog.debug("Use Mode Input: "          + isModel.isSelected());
		}
		AppLog.debug("Sample Size: "             + getSampleSizeOption());
		AppLog.debug("Verbose Messages: "        + verboseMessagesCheck.isSelected());
		AppLog.debug("Prefix_Name: "        + prefix.getText().trim() ); 
		
		final RepositoryDef repository = folderViewAction.getTreeForm().getRepositoryDefinition();

		AppLog.debug(repository);
		AppLog.debug("Object to Register = " + (isPublishForProject?project:model) );
		AppWorker worker = new AppWorker() {

			Map<String, String> map;

			// construct performs the export and keeps the result map for finished, which refreshes
			// the selected tree node before reporting.
			public Object construct() {


				map = doExport(repository, folderSbipName);
				return null;
			}

			public void finished() {
				ProjectsTreeView.refreshNode((MMNode)ProjectsTreeView.getSelectedNode());
				App.setWorking(false);
				// Key "1" holds the success log. Without it, the "2" failure log and the "3"
				// authorization log are each shown if present, so both can appear. With none of
				// the three keys, no dialog is shown.
				Object log = map.get( "1" );		
				if (log != null) 
				{
					AppDialog dialog = new AppInfoDetailsDialog();
					dialog.setMessage( MessageFormat.format( RB.getString("dialog_publish_udf_msg_sucess.fmt.txt"), prefix.getText().trim() + inputPanel.getStringValue("name").toLowerCase()));
					dialog.setMessageDetails((String) log);
					
					dialog.setVisible(true);
					
				} 
				
				else
				{
					log = map.get( "2" );
					if ( log != null )
					{
						AppDialog dialog = new AppInfoDetailsDialog();
						dialog.setMessage(MessageFormat.format( RB.getString("dialog_publish_udf_msg_fail.fmt.txt"), prefix.getText().trim() + inputPanel.getStringValue("name").toLowerCase()));
						dialog.setMessageDetails((String) log);

						dialog.setVisible(true);
						
					}
					log = map.get( "3" );
					if ( log != null )
					{
						AppDialog dialog = new AppInfoDetailsDialog();
						dialog.setMessage(RB.getString("message_export_model_authorization_error.txt"));
						dialog.setMessageDetails((String) log);

						dialog.setVisible(true);
					}
            				
				}
			} // finished
		}; // worker
		App.setWorking(true);
		worker.start();
	} //onOK


    protected final Map<String, String> doExport(RepositoryDef repository, String folder) 
    {
        // Reads the form directly rather than the statics. Each checkbox becomes "Y" or "N".
        // dbType starts as "Teradata", so the sTeradata selection needs no branch of its own.
        String validate = "N";
        String keep = "N";
        String verbose = "N";
        String isProtected = "N";
        String isModelFlag = "N";        
    	String functionName_in = "";
        String guiPrefix = "";
        String size = null;
        String server = "";
        String user = "";
        String password = "";
    	String databaseName = "";
    	String serverUserID = "";
    	String ftpTimeout = "";
        String initWaitTime = "";
        String dbType = "Teradata";

        String compileDB = "";
        String jazlibDB = "";
        
        String schema = "";

        if (validateResultsCheck.isSelected()) 
        {
            validate = "Y";
        }
        if (keepScoringCheck.isSelected()) 
        {
            keep = "Y";
        }
        if (verboseMessagesCheck.isSelected()) 
        {
            verbose = "Y";
        }
        if (protectedMode.isSelected()) {
            isProtected = "Y";
        }
        // The model-input flag is only sent as "Y" for a project, because the checkbox is not
        // added to the panel for a model.
        if( isPublishForProject && isModel.isSelected())
        {
        	isModelFlag = "Y";
        }
        
        // Example: a typed name "My Func" is sent as "myfunc". The trimmed prefix, which includes
        // the counter from onValidate, is sent separately under "udfPrefix".
        String vModelName = inputPanel.getStringValue("name").replace(" ", ""); //remove the blanks
		functionName_in = vModelName.toLowerCase();//get the function name
		
		guiPrefix = prefix.getText().trim();
        
		size = String.valueOf(getSampleSizeOption());
        				
		server = inputPanel.getStringValue("server");
		user = inputPanel.getStringValue("user");
		
        databaseName = inputPanel.getStringValue("dbase");
		password = inputPanel.getStringValue("password");
        
		Map<String, String> dbParameters = new HashMap<String, String>();
		// Type-specific entries: DB2 sends the server user, timeout and wait; Netezza sends the
		// two database names; Greenplum sends the schema. The common entries below are added for
		// every type.
		if (savedDbType.equals(sDB2))
		{
        	dbType = "DB2";
			serverUserID = inputPanel.getStringValue("serveruserID");
			ftpTimeout = inputPanel.getStringValue("ftpTimeout");
			initWaitTime = inputPanel.getStringValue("initWaitTime");
			
			dbParameters.put(KEY_SERVER_USER , serverUserID);
		    dbParameters.put(KEY_FTP_TIMEOUT , ftpTimeout);
		    dbParameters.put(KEY_INIT_WAITTIME , initWaitTime);
			
		}
		else if (savedDbType.equals(sNetezza))
			{
	        	dbType = "Netezza";
				ftpTimeout = inputPanel.getStringValue("ftpTimeout");
				initWaitTime = inputPanel.getStringValue("initWaitTime");
				compileDB = inputPanel.getStringValue("compileDB");
				jazlibDB = inputPanel.getStringValue("jazlibDB");
				dbParameters.put(KEY_COMPILEDB, compileDB);
				dbParameters.put(KEY_JAZLIBDB, jazlibDB);
				
			}
        else if (savedDbType.equals(sGreenplum))
        {
        	dbType = "Greenplum"; 
        	schema = inputPanel.getStringValue("schema");
			dbParameters.put(KEY_SCHEMA, schema);
        	
        }

     	dbParameters.put(KEY_VALIDATE , validate);	
		dbParameters.put(KEY_KEEP , keep);
		dbParameters.put(KEY_VERBOSE , verbose);
		dbParameters.put(KEY_PROTECTED , isProtected);
		dbParameters.put(KEY_MODEL_INPUT , isModelFlag);
		
		dbParameters.put(KEY_FUNCTION_NAME , functionName_in);
		
        dbParameters.put("udfPrefix", guiPrefix );
        
		dbParameters.put(KEY_SAMPLE_SIZE , size);
		
    	dbParameters.put(KEY_SERVER , server);
    	dbParameters.put(KEY_USER , user);
    	dbParameters.put(KEY_DB_NAME , databaseName);
    	dbParameters.put("password", password);
    	

    	Map<String, String> map = RepositoryImpl
			.getInstance()
			.publishScoring2Database( project, model , isPublishForProject ,repository, folder, dbType, dbParameters, false);
    	return map;
	}
    
    
    /**
     * The selected tree object is cast to ServerObj, which throws ClassCastException for any other
     * type. A null passes through and makes initDialogAction cancel.
     */
    protected ServerObj getObjectToRegister() {
        return (ServerObj) ProjectsTreeView.getSelectedDataObject();
    }
    
    /**
     * Return a name for the given object to use in informative messages to the user.
     */
    protected String nameForObject(Object o) {
    	// A null object gives an empty name, so the dialog message ends with just the label text.
    	if (o == null){
    		return ""; 
    	}
        return  o.toString();
    }

    /**
     * Get the message to display when export task is successful.
     */
    protected String getSuccessMessage(){
    	return TXT.EXPORT_TASK_SUCCESS;
    }
    
    /**
     * Get the message to display when export task fails.
     */
    protected String getFailureMessage(){
    	return TXT.EXPORT_TASK_FAIL;
    }
    
    /**
     * Do the registration of the given object into the given folder.
     * @return the result of registration.
     */
    protected Map doExport(Object o, RepositoryDef repository, FolderInterface folder) {
        //note cast to Project
        return RepositoryImpl.getInstance().exportTask((Project)o, repository, folder);
    }

    protected int getSampleSizeOption()
	{
		// Blank or whitespace-only text gives the default 100. Other text is parsed as it stands
		// by the Integer constructor, which throws NumberFormatException on text that is not an
		// integer.
		String value = sampleSizeText.getText();
		if(value == null || value.trim().length() == 0) 
        {
            value = "100";
        }
		Integer intVal = new Integer(value );
		return intVal;
	}

    /**
     * Builds the options box. A GridLayout of 3 rows and 0 columns derives its column count from
     * the number of components: 6 for a project or 5 for a model, both giving 2 columns.
     */
    protected JPanel createOptionsPanel() 
    {
       
        jPanel1 = new JPanel();
        validateResultsCheck = new JCheckBox();
        // Validation starts on, so keep and sample size start enabled. The listener below enables
        // them only while validation stays selected.
        validateResultsCheck.setSelected(true);
        keepScoringCheck = new JCheckBox();
        verboseMessagesCheck = new JCheckBox();
        sampleSizeText = new JTextField();
        protectedMode = new JCheckBox();
        // Starts selected with the protected-mode label. Type switches relabel or hide the
        // checkbox but never change its selection, which doExport sends.
        protectedMode.setSelected(true);
        isModel = new JCheckBox();

        jPanel1.setBorder(BorderFactory.createTitledBorder(RB.getString("dialog_publish_udf_options.txt")));
        jPanel1.setLayout(new GridLayout(3, 0, 0, 4));
        
        validateResultsCheck.setText(RB.getString("dialog_publish_udf_msg_validate_scoring.txt"));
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
        sampleSizeText.setPreferredSize(new java.awt.Dimension(60, 20));
        //restrict the sample size format
        ((AbstractDocument) sampleSizeText.getDocument()).setDocumentFilter( new PositiveIntDocumentFilter(8));
        JPanel sampleSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // FlowLayout ignores the BorderLayout constraints, so the label and the field simply sit
        // left to right.
        sampleSizePanel.add(new JLabel(RB.getString("dialog_publish_udf_sample_size.txt") + ": "), BorderLayout.WEST);
        sampleSizePanel.add(sampleSizeText, BorderLayout.CENTER);
        jPanel1.add(sampleSizePanel);
        
        verboseMessagesCheck.setText(RB.getString("dialog_publish_udf_display_log.txt"));
        jPanel1.add(verboseMessagesCheck);
        if( isPublishForProject )
        {
        	isModel.setText(RB.getString("dialog_publish_udf_is_model.txt"));
        	jPanel1.add(isModel);
        }
        protectedMode.setText(RB.getString("dialog_publish_udf_protected_mode.txt"));
        jPanel1.add(protectedMode);
        
        return jPanel1;
        
    }

    /**
     * Returns 128 whatever dbType is passed.
     */
    private int getNameLengthLimit( String dbType )
	{
		return 128;
	}    
}
