/*
 * Builds and runs a dialog that publishes the selected project as a scoring function into a
 * Teradata, DB2 or Netezza database. initDialogAction first checks which database types the
 * repository supports, and that the project has a default scoring version with a champion model.
 * It then assembles the input rows, a type combo whose selection swaps the type-specific rows, and
 * an options panel. browseMetadata fills the metadata location; onValidate checks the inputs, asks
 * the database for a counter and rewrites the name prefix. onOK runs doExport in an AppWorker and
 * reports the returned log, while the static saved fields carry typed values into the next dialog
 * opened in the same JVM.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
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
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.editor.DefaultDocumentFilter;
import com.ralnoro.analytics.avp.swing.editor.PositiveIntDocumentFilter;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.rmi.InformationServicesRmiSelectorPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

/**
 * The widgets and project references are built in initDialogAction and read by onValidate, onOK
 * and doExport, so those methods assume initDialogAction ran past all of its early returns.
 */
public class PublishTeradataUDFAction extends DialogAction
{
	protected InputPanel inputPanel;

	protected SASFolderViewAction1 folderViewAction;
	
	/**
	 * Static so that values typed in one dialog prefill the next one in the same JVM; onValidate
	 * writes them and initDialogAction reads them back into new text fields.
	 */
	protected static String savedServer = "";

	protected static String savedDB = "";

	protected static String savedUser = "";

	protected static String savedServeruserID = "";
	
	/**
	 * Empty until initDialogAction defaults it to 15; this row is shown and edited only while DB2
	 * is selected.
	 */
	protected static String savedInitialWait = "";
	
	protected static String savedFtpTimeout= "";
	
	/**
	 * Display text of the last chosen type, compared against sTeradata, sDB2 and sNetezza;
	 * doExport reads it to pick the type key and its extra parameters.
	 */
	protected static String savedDbType = "";
	
	/**
	 * Fixed type key, "Teradata", "DB2" or "Netezza", derived in onValidate from savedDbType and
	 * passed to the counter and name checks, so those calls do not depend on the localized combo
	 * text.
	 */
	protected static String dbType = "";
	
	/**
	 * Location text restored into the "path" row when the dialog is reopened.
	 */
	protected static String savedFolderDisplayName = "";
	
	/**
	 * Defaults to SASLIB in initDialogAction, as does savedJazlibDB; both rows appear only while
	 * Netezza is selected.
	 */
	protected static String savedCompileDB = "";
	
	protected static String savedJazlibDB = "";
	
	/**
	 * Localized combo entries; every type decision compares the selected item against these
	 * strings, so the three must differ from each other.
	 */
	final String sTeradata = RB.getString("dialog_publish_udf_databasetype_teradata.txt");

	final String sDB2 = RB.getString("dialog_publish_udf_databasetype_DB2.txt");

	final String sNetezza = RB.getString("dialog_publish_udf_databasetype_netezza.txt");

	final String labelServerUserID = RB.getString("dialog_publish_udf_serveruserid.txt");

	final String labelWait = RB.getString("dialog_publish_udf_initialwait.txt");
	
	final String labelTimeOut = RB.getString("dialog_publish_udf_ftptimeout.txt");
	
	final String labelComplieDB = RB.getString("dialog_publish_udf_compileDbName.txt");
	
	final String labelJazlibDB = RB.getString("dialog_publish_udf_jazlibDbName.txt");
	
	
	/**
	 * Full selection string from the repository browser, before its prefix and parenthesized
	 * suffix are stripped; onOK passes it to getFolder.
	 */
	private String folderName;

	/**
	 * Read-only prefix field created by NameField; onValidate replaces its placeholder with the
	 * database counter, and onValidate, onOK and doExport prepend its trimmed text to the function
	 * name.
	 */
	JTextField prefix;
	
	/**
	 * The selected project; sInitProj below is its remote object and vi its default scoring
	 * version, which stays null if the lookup fails.
	 */
	private Project proj ;
	
	private VersionInterface vi ;
	
	private ProjectInterface sInitProj ;
	
	/**
	 * Support flags set from the repository list in initDialogAction; only the Teradata, Netezza
	 * and DB2 flags decide which combo entries exist.
	 */
	boolean TeradataSupport = false ;
	
	boolean NetezzaSupport = false ;
	
	boolean DB2Support = false ;
	
	boolean AlsterSupport = false ;
	
	boolean NeoviewSupport = false ;

	/**
	 * Indicates whether to validate the results
	 */
	private JCheckBox validateResultsCheck;

	/**
	 * Indicates whether to keep the scoring function in DB if the validation
	 * fails.
	 */
	private JCheckBox keepScoringCheck;

	/**
	 * Indicates whether to display verbose messages.
	 */
	private JCheckBox verboseMessagesCheck;

	/**
	 * The panel containing options for publishing task to Teradata.
	 */
	private JPanel jPanel1;

	/**
	 * The size of input data for validation.
	 */
	private JTextField sampleSizeText;
	
	/**
	 * The indicator of the fenced or (not fenced i.e. protected) mode in DB2.
	 */
	private JCheckBox protectedMode;
	
	/**
	 * The indicator of supporting using model as the input for publishing to Teradata
	 */
	private JCheckBox isModel;
	
	private JComboBox databaseType;
		
	@Override
	protected void preExecute(ActionEvent e)
	{
		makeVisibleOnExecute = false; // We'll make the dialog visible after doing some validation
	}
	 
	/**
	 * Removes the DB2-only rows (serveruserID, initWaitTime, ftpTimeout) and the Netezza-only rows
	 * (compileDB, jazlibDB), so a type switch can add the rows for the new type without leaving
	 * the old ones behind. Each of the five passes scans the form's row panels and removes the row
	 * whose child equals the component registered under one name; a name with no row yet removes
	 * nothing.
	 */
	public void removeOptions() {
		JPanel db = inputPanel.getForm() ;
		// Every child of the form is cast to JPanel, so the form must hold only panels as rows.
		for (int i=0; i<db.getComponents().length; i++) {
			JPanel tempPanel = ((JPanel)db.getComponent(i)) ;
			if (tempPanel.getComponentCount() > 0) {
				for (int j=0; j<tempPanel.getComponents().length; j++) {
					JComponent tempComp = (JComponent)tempPanel.getComponent(j) ;
					// Matched by equals against the component currently registered under the name,
					// so only the row holding that exact instance is removed.
					if ( tempComp.equals(inputPanel.getComponent("ftpTimeout")) ) {
						db.remove(db.getComponent(i));
					}
				}
			}
		}
		for (int i=0; i<db.getComponents().length; i++) {
			JPanel tempPanel = ((JPanel)db.getComponent(i)) ;
			if (tempPanel.getComponentCount() > 0) {
				for (int j=0; j<tempPanel.getComponents().length; j++) {
					JComponent tempComp = (JComponent)tempPanel.getComponent(j) ;
					if ( tempComp.equals(inputPanel.getComponent("initWaitTime")) ) {
						db.remove(db.getComponent(i));
					}
				}
			}
		}
		for (int i=0; i<db.getComponents().length; i++) {
			JPanel tempPanel = ((JPanel)db.getComponent(i)) ;
			if (tempPanel.getComponentCount() > 0) {
				for (int j=0; j<tempPanel.getComponents().length; j++) {
					JComponent tempComp = (JComponent)tempPanel.getComponent(j) ;
					if ( tempComp.equals(inputPanel.getComponent("serveruserID")) ) {
						db.remove(db.getComponent(i));
					}
				}
			}
		}
		for (int i=0; i<db.getComponents().length; i++) {
			JPanel tempPanel = ((JPanel)db.getComponent(i)) ;
			if (tempPanel.getComponentCount() > 0) {
				for (int j=0; j<tempPanel.getComponents().length; j++) {
					JComponent tempComp = (JComponent)tempPanel.getComponent(j) ;
					if ( tempComp.equals(inputPanel.getComponent("compileDB")) ) {
						db.remove(db.getComponent(i));
					}
				}
			}
		}
		for (int i=0; i<db.getComponents().length; i++) {
			JPanel tempPanel = ((JPanel)db.getComponent(i)) ;
			if (tempPanel.getComponentCount() > 0) {
				for (int j=0; j<tempPanel.getComponents().length; j++) {
					JComponent tempComp = (JComponent)tempPanel.getComponent(j) ;
					if ( tempComp.equals(inputPanel.getComponent("jazlibDB")) ) {
						db.remove(db.getComponent(i));
					}
				}
			}
		}
	}

	
	/**
	 * Builds the dialog contents or leaves early: it cancels when nothing is selected, returns
	 * silently when none of the three offered types is supported, and returns when initValidate
	 * declines. Only after all three checks does it set makeVisibleOnExecute. The order matters:
	 * proj, sInitProj and vi must be set before initValidate runs, and createOptionsPanel must
	 * create protectedMode before the type-specific branches below touch it.
	 */
	public void initDialogAction()
	{
		folderViewAction = new SASFolderViewAction1();
		inputPanel = new InputPanel(1);
	
		Object o = getObjectToRegister();
		if (o == null){
			
			setActionCanceled(true);
			return;
		}
		// Each entry is compared by exact string, so an unknown or differently cased entry sets no
		// flag; a null or empty list leaves all flags false and the method returns at the next
		// check.
		List<String> InDBSupport =  RepositoryImpl.getInstance().getInDatabaseSupport() ;
		if(InDBSupport != null && InDBSupport.size() != 0) {
			
			Iterator<String> iter = InDBSupport.iterator();
			
			while(iter.hasNext()){
				String strDBSupport = iter.next();
				if(strDBSupport.equals("Teradata")) {
					TeradataSupport = true;
				}
				if(strDBSupport.equals("Netezza")) {
					NetezzaSupport = true;
				}
				if(strDBSupport.equals("DB2")) {
					DB2Support = true;
				}
				if(strDBSupport.equals("Alster")) {
					AlsterSupport = true;
				}
				if(strDBSupport.equals("Neoview")) {
					NeoviewSupport = true;
				}
			}
		}
 
		if(!(TeradataSupport || NetezzaSupport || DB2Support || AlsterSupport || NeoviewSupport)) return;
		// None of the types offered in the combo is supported, so return without showing anything.
		if(!(TeradataSupport || NetezzaSupport || DB2Support)) return;
		
		// The selection is cast to Project; getObjectToRegister returned non-null above, so proj
		// is set here.
		proj = (Project) ProjectsTreeView.getSelectedDataObject();
		sInitProj = (ProjectInterface) proj.getRemoteObject();
			
		try{
			// A failure is reported but not rethrown, leaving vi null so that initValidate shows
			// the set-default-version message.
			vi = sInitProj.getDefaultScoringVersion();
		} catch( Throwable e){
			new ExceptionListener().exceptionThrown( e );
		}
		
		if(!initValidate()) return;
		

		// we are here so we made it,  show the dialog
		makeVisibleOnExecute = true;


		// Start by adding a "location" text area and a "Browse" button:

		// Create the button:
		final JButton browseButton = new JButton(RB.getString("dialog_publish_udf_browse.txt"));
		// The browse button is the only way to set the location, since the location field itself
		// is disabled.
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				browseMetadata();
			}
		});

		// Create the location text area:
		final JTextField location = new JTextField();
		location.setEnabled(false);

		// Add the location text area and the button:
		inputPanel.addInput("path", RB.getString("dialog_publish_udf_meta_location.txt"), location, browseButton);

		// Add a blank space:
		inputPanel.addNullInput();


		// Defaults for values never entered or saved blank: 15 and 120 for the DB2 wait and
		// timeout rows, and SASLIB for both Netezza database rows below.
		if ( (savedInitialWait==null) || (savedInitialWait.equals("")) ){
			savedInitialWait = "15";
		}
		
		if ( (savedFtpTimeout==null) || (savedFtpTimeout.equals("")) ){
			savedFtpTimeout = "120";
		}
		
		if ( (savedCompileDB==null) || (savedCompileDB.equals("")) ){
			savedCompileDB = "SASLIB";
		}
		
		if ( (savedJazlibDB==null) || (savedJazlibDB.equals("")) ){
			savedJazlibDB = "SASLIB";
		}
			
		// Only three types get a combo entry. The check above ensures at least one of them is
		// supported.
		List<String> dbList = new ArrayList<String>();
		
		// Entries are added in the order Teradata, DB2, Netezza, so with no saved type the first
		// supported of these becomes the initial selection.
		if(TeradataSupport) {
			dbList.add(sTeradata);
		}
	
		if(DB2Support) {
			dbList.add(sDB2);
		}
	
		if(NetezzaSupport) {
			dbList.add(sNetezza);
		}
	
	
		String [] data = (String [])dbList.toArray(new String[dbList.size()]); 
		
		databaseType = new JComboBox(data);
		
		// Rebuilds the type-specific rows on each selection. Netezza gets compileDB and jazlibDB
		// and hides the mode checkbox; DB2 gets serveruserID, initWaitTime and ftpTimeout and
		// labels the checkbox as fenced mode; Teradata gets no extra rows and labels it as
		// protected mode. Every branch calls removeOptions first, so rows from the previous type
		// never stay, and new rows are filled from the saved statics, not from the rows just
		// removed.
		databaseType.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
		    if(databaseType.getSelectedItem().equals(sNetezza)){
		    removeOptions();
		    inputPanel.addInput("compileDB", RB.getString("dialog_publish_udf_compileDbName.txt"), new JTextField(savedCompileDB));
		    inputPanel.addInput("jazlibDB", RB.getString("dialog_publish_udf_jazlibDbName.txt"), new JTextField(savedJazlibDB));
		    inputPanel.adjustColumnWidths();
		    // protectedMode is created later in createOptionsPanel; the listener relies on that
		    // having run before any selection event it handles.
		    protectedMode.setVisible(false);

		    } else if(databaseType.getSelectedItem().equals(sDB2)) {
		    	removeOptions();
		    	 protectedMode.setVisible(true);
		    	 protectedMode.setText(RB.getString("dialog_publish_udf_fenced_mode.txt"));
		    	inputPanel.addInput("serveruserID", RB.getString("dialog_publish_udf_serveruserid.txt"), new JTextField(savedServeruserID));
				inputPanel.addInput("initWaitTime", RB.getString("dialog_publish_udf_initialwait.txt"), new JTextField(savedInitialWait));
				inputPanel.addInput("ftpTimeout", RB.getString("dialog_publish_udf_ftptimeout.txt"), new JTextField(savedFtpTimeout));
				inputPanel.adjustColumnWidths();

			 inputPanel.getForm();
		    	
		   } else if (databaseType.getSelectedItem().equals(sTeradata)) {
			   removeOptions();
			   protectedMode.setVisible(true);
		    	 protectedMode.setText(RB.getString("dialog_publish_udf_protected_mode.txt"));

			    } 

			}
	});
		

		// The "path" row was added above, so the last browsed location can be restored into it
		// here.
		inputPanel.setStringValue("path", savedFolderDisplayName);
		
		// NameField's constructor also creates the prefix field, so prefix is non-null from here
		// on.
		inputPanel.addInput("name", RB.getString("dialog_publish_udf_function_name.txt"),new NameField(), null);
		inputPanel.addInput("dbType", RB.getString("dialog_publish_udf_databasetype.txt"), databaseType, null);
		inputPanel.addInput("server", RB.getString("dialog_publish_udf_server.txt"), new JTextField(savedServer));
		inputPanel.addInput("dbase", RB.getString("dialog_publish_udf_database.txt"), new JTextField(savedDB));
		inputPanel.addInput("user", RB.getString("dialog_publish_udf_userid.txt"), new JTextField(savedUser));
		inputPanel.addInput("password", RB.getString("dialog_publish_udf_pwd.txt"), new JPasswordField(), null);
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(inputPanel.getPanel(), BorderLayout.CENTER );
		// createOptionsPanel creates protectedMode and the other option widgets used by the
		// branches below, by the combo listener, and later by doExport.
		contentPanel.add(createOptionsPanel(), BorderLayout.SOUTH);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 5, 20, 5));

		// Restoring a saved type repeats the listener's row setup explicitly, driven by
		// savedDbType; calling removeOptions first keeps the rows from being added twice whether
		// or not the listener has already added them.
		if (savedDbType!= null && !savedDbType.equals("")) {
			databaseType.setSelectedItem(savedDbType);
				if(savedDbType.equals(sDB2)) {
					removeOptions();
					protectedMode.setVisible(true);
			    	 protectedMode.setText(RB.getString("dialog_publish_udf_fenced_mode.txt"));
					inputPanel.addInput("serveruserID", RB.getString("dialog_publish_udf_serveruserid.txt"), new JTextField(savedServeruserID));
					inputPanel.addInput("initWaitTime", RB.getString("dialog_publish_udf_initialwait.txt"), new JTextField(savedInitialWait));
					inputPanel.addInput("ftpTimeout", RB.getString("dialog_publish_udf_ftptimeout.txt"), new JTextField(savedFtpTimeout));
					inputPanel.adjustColumnWidths();
				    } else if(savedDbType.equals(sNetezza)) {
				    	removeOptions();
				    	 protectedMode.setVisible(false);
				    	inputPanel.addInput("compileDB", RB.getString("dialog_publish_udf_compileDbName.txt"), new JTextField(savedCompileDB));

				    	inputPanel.addInput("jazlibDB", RB.getString("dialog_publish_udf_jazlibDbName.txt"), new JTextField(savedJazlibDB));
					    inputPanel.adjustColumnWidths();

				  }

					
			}
		
		
		
		else {
			// With no saved type, the first entry becomes savedDbType, so the comparisons here
			// have a value even if the user never touches the combo.
			savedDbType = databaseType.getSelectedItem().toString();
			if(savedDbType.equals(sDB2)) {
				removeOptions();
				 protectedMode.setVisible(true);
		    	 protectedMode.setText(RB.getString("dialog_publish_udf_fenced_mode.txt"));
				inputPanel.addInput("serveruserID", RB.getString("dialog_publish_udf_serveruserid.txt"), new JTextField(savedServeruserID));	
				inputPanel.addInput("initWaitTime", RB.getString("dialog_publish_udf_initialwait.txt"), new JTextField(savedInitialWait));
				inputPanel.addInput("ftpTimeout", RB.getString("dialog_publish_udf_ftptimeout.txt"), new JTextField(savedFtpTimeout));
				inputPanel.adjustColumnWidths();
			    } else if(savedDbType.equals(sNetezza)) {
			    	removeOptions();
			    	protectedMode.setVisible(false);
			    	inputPanel.addInput("compileDB", RB.getString("dialog_publish_udf_compileDbName.txt"), new JTextField(savedCompileDB));
			    	inputPanel.addInput("jazlibDB", RB.getString("dialog_publish_udf_jazlibDbName.txt"), new JTextField(savedJazlibDB));
				    inputPanel.adjustColumnWidths();

			    } 

			}
		
		// Customize the dialog:
		JScrollPane scroll1 = new JScrollPane(contentPanel);
		
	
		inputPanel.getPanel().setBorder( new EmptyBorder( 10, 5, 10, 5 ) );
		dialog.setSize( new Dimension( 650, 680 ) );

		// nameForObject returns an empty string for null; o is non-null here, so the message ends
		// with the object's toString.
		String objectName = nameForObject(o);
		String title = RB.getString("dialog_publish_udf_title.txt");
		dialog.setTitle(title);
		String message = RB.getString("dialog_publish_udf_msg_pub_for.txt") + " " + objectName;
		dialog.setMessage(message);

		dialog.setContents(scroll1);
		
	
	}
	
	/**
	 * Returns false, after showing an info dialog, when the project has no default scoring version
	 * or that version has no champion model; the version message wins if both apply. Otherwise it
	 * reads the project's user properties and, when DbmsTable is null or empty, asks the user to
	 * confirm, with the project's unique ID in the message, and returns the answer. Any exception
	 * in that second part is printed and treated as success.
	 */
	private boolean initValidate() {
		
		String msg = "";
	    AnalyticalModelInterface ami = null;
		try{
			// A failure is reported and leaves ami null, which leads to the champion-model message
			// below.
			if(vi != null) ami = vi.getChampionModel();
		} catch( Throwable e){
			new ExceptionListener().exceptionThrown( e );
		}
		
        if(vi == null) {
        	msg += RB.getString("PerformanceForm.msg.pls.set.default.version.txt") + "\n" ;
		}
        else if(ami == null) {
		
        	msg += RB.getString("PerformanceForm.msg.pls.set.champion.model.txt") + "\n" ;
		}

        
        if (!msg.equals("")) {
		
        	AppDialog dialog = new AppInfoDialog() ;
			dialog.setMessage(msg);
			
		   
			dialog.setVisible(true);
			dialog.setSize( new Dimension( 250, 425 ) );
			return false;
		}
		
		Map userProp= null;  
	
		try{
			userProp = sInitProj.getUserProperties();
			proj = (Project) ProjectsTreeView.getSelectedDataObject();
			String proj_uuid = proj.getUniqueID();
			String scoretable = (String) userProp.get("DbmsTable");
			AppLog.debug("Score table = " + scoretable);
			if(scoretable == null || scoretable .equals("")){
				String dialogTitle = (String) RB.getString("Confirm.dialog.title.txt");
			    // MessageFormat fills the pattern's first argument with the project's unique ID.
			    String dialogMsg = MessageFormat.format( RB.getString( "dialog_publish_udf_msg_pub_confirm.txt" ), (Object[]) new String[]{proj_uuid});
				if(!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg , dialogTitle)) return false ;
				else return true ;
				
			} else return true ;
		} catch( Throwable e){
			e.printStackTrace();
			return true;
		}

	}
    
	
    /**
     * Composite input for the function name: a read-only prefix on the left and an editable name
     * on the right, whose toString returns only the typed name. Field initializers run before the
     * constructor body, so project comes from the current tree selection and udfName starts from
     * its ScoringFunctionName user-defined property, or empty.
     */
    public class NameField extends JPanel {
        JTextField functionName = new JTextField();
        Project project = (Project) getObjectToRegister();  
        Object udfName = "" ;  

        public NameField() {
                super();
                Map map = project.getUserDefinedProperties(); 
                udfName = map.get("ScoringFunctionName");
                if (udfName == null) { udfName = ""; }  
          
                setLayout(new BorderLayout());
                
                TimeZone tz_gmt = TimeZone.getTimeZone("GMT");	// format the date in GMT, independent of the local time zone
        		SimpleDateFormat sdformat = new SimpleDateFormat("yyMMdd"); 
        		sdformat.setTimeZone(tz_gmt);
        		String dt = sdformat.format(new Date());  
        		
        		// This assigns the outer prefix field. With a six-digit date part D, the text is "
        		// YD***_"; onValidate trims it, keeps the first seven characters "YD" and appends
        		// the counter and an underscore, so counter 42 gives "YD42_".
        		prefix = new JTextField( " Y" + dt + "***_" ); // the counter part is filled in during validation
        		prefix.setEditable(false);  // the user may not change the prefix
        		prefix.setEnabled(false);
        		
        	
                
                ((AbstractDocument) functionName.getDocument()).setDocumentFilter(new DefaultDocumentFilter(19));
                functionName.setText(udfName.toString());  

                this.add(prefix, BorderLayout.WEST);
                this.add(functionName, BorderLayout.CENTER);
        }

        public String toString() {
                return functionName.getText();
        }
        
        public void setName( String name ){
        	functionName.setText( name );
        }
}  
    
	/**
	 * Opens a modal repository browser limited to directories and preselected with the project's
	 * name, then writes the chosen folder to the "path" row and savedFolderDisplayName; cancelling
	 * clears the row. The full selection string is kept in folderName for onOK, and the navigation
	 * model is destroyed after the dialog closes on both paths.
	 */
	protected void browseMetadata()
	{
		boolean showDirectoriesOnly = false;
		
		// Use a LinkedHashMap to maintain the order the items.
		Map fileTypes = new LinkedHashMap();
		
		//Create an SMM model instance.
		RemoteFileServiceModelClientImpl model = RepositoryImpl.getInformationServiceNavigationModel();
		
		//Create the RMI Selector Panel
		InformationServicesRmiSelectorPanel panel = new InformationServicesRmiSelectorPanel( null, model, fileTypes );
		FolderInterface smmObject = (FolderInterface) proj.getRemoteObject();
		String srcName = "";
	    try{
	    // A remote failure leaves srcName empty, so the browser opens without a preselected name.
	    srcName = smmObject.getName();
	    } catch (RemoteException exc){
	    	
	     }
		
		JFrame parent = App.getAppFrame( );
		String titleOfDialog = RB.getString("dialog_emmodel_import_repository.txt");
		boolean modal = true;
		int typeOfDialog = 2;
		panel.setSelectionMode( InformationServicesRmiSelectorPanel.DIRECTORIES_ONLY);
		panel.setFileSelections(new String[]{"CLASS", srcName});
		try{
			Component textPanel;
		// Disables the selector's text field only when its first row has a JTextField as second
		// child and at most four children; any mismatch in that layout is swallowed by the catch.
		if(((JPanel)panel.filePanel.getComponent(0)).getComponent(1) instanceof JTextField && ((JPanel)panel.filePanel.getComponent(0)).getComponentCount()<= 4){
			textPanel = ((JPanel)panel.filePanel.getComponent(0)).getComponent(1);
		if(textPanel != null) textPanel.setEnabled(false); // disable typing into the selector's text field
		}
		} catch(Exception e){
			
		}
		panel.setShowSystemFolders(false);
		
		RemoteFileSelectorDialog dlg = new RemoteFileSelectorDialog( parent, titleOfDialog, modal, typeOfDialog, panel );
	
       	
		dlg.setAllowNonExistentSelections(true);
		// The dialog is modal, so setVisible returns only after it closes and the selections read
		// next reflect the user's choice.
		dlg.setVisible( true );

        
		List selections = panel.getReturnedInformation(true);
							
		if (panel.isCancelled() ) { 
			inputPanel.setStringValue("path", "");
			
		}
		else	
		{
	     
			// Only the first selection is used.
			folderName =  (String)selections.get( 0 );
			int i = "SBIP://".length();
			int j = folderName.lastIndexOf('(');
			final String folderDisplayName = folderName.substring(i, j);
			inputPanel.setStringValue("path", folderDisplayName);
			savedFolderDisplayName = folderDisplayName;
		}		
		model.destroy();
		
	}
	
	/**
	 * Saves the entered values to the statics first, so they survive even when validation fails.
	 * It then checks, in order, that the required fields are present, the function name passes
	 * checkVariableName, the database name has no special characters, the name equals no project
	 * input or output variable, and a location is set. Next it fetches a counter from the
	 * database, rewrites the prefix, shows the full name, and asks the repository whether that
	 * name is taken. Any failed check shows a message and returns false.
	 */
	protected boolean onValidate()
	{
		savedServer = inputPanel.getStringValue("server");
		savedDB = inputPanel.getStringValue("dbase");
		savedUser = inputPanel.getStringValue("user");
		savedServeruserID = inputPanel.getStringValue("serveruserID");
		savedInitialWait = inputPanel.getStringValue("initWaitTime");
		savedFtpTimeout= inputPanel.getStringValue("ftpTimeout");
		savedCompileDB= inputPanel.getStringValue("compileDB");
		savedJazlibDB= inputPanel.getStringValue("jazlibDB");
		savedDbType = (String) databaseType.getSelectedItem().toString();
		// Maps the localized combo text back to fixed type keys; at most one comparison matches
		// because the display strings differ.
		if(savedDbType.equals(sTeradata)) dbType = "Teradata";
		if(savedDbType.equals(sDB2)) dbType = "DB2";
		if(savedDbType.equals(sNetezza)) dbType = "Netezza";
		AppDialog infoDialog = new AppInfoDialog();
		String functionName;
		// Lowercased so the variable-name comparisons below ignore case, matching the lowercased
		// name doExport publishes.
		functionName = (String)inputPanel.getStringValue("name").toLowerCase();

		//Start with checking for any missing inputs:
        if (savedServer == null || savedDB == null || savedUser == null) {
                infoDialog.setMessage(RB.getString("dialog_missing_required.txt"));
                infoDialog.setVisible(true);
		return false;
        }

        // Trimmed only after the null check; the password is never trimmed, so surrounding spaces
        // count as part of it.
        savedServer = savedServer.trim();
        savedDB = savedDB.trim();
        savedUser = savedUser.trim();

        // All five values must be non-empty; otherwise the else branch sets the missing-required
        // message that is shown below.
        if (functionName.length() > 0 && savedServer.length() > 0 && savedDB.length() > 0 && savedUser.length() > 0
					&& inputPanel.getStringValue("password").length() > 0) {
			
                if(!Util.checkVariableName(functionName)) {
                        infoDialog.setMessage(RB.getString("dialog_add_user_defined_start_with_number.txt"));
                        infoDialog.setSize(new Dimension(450, 225));
                        infoDialog.setVisible(true);
                        return false;
                }
                
                if ( (Util.checkSpecialCharacter(savedDB))) {
                    infoDialog.setMessage(RB.getString("invalidText.txt"));
                    infoDialog.setSize(new Dimension(450, 225));
                    infoDialog.setVisible(true);
                    return false;
             }
                    
             boolean badname = false;

             // A match against any input or output variable name, ignoring case, rejects the name;
             // the loops keep scanning after a match but the result is the same.
             Variable[] inputs = proj.getInputVars();
             for (int i = 0; i < inputs.length; i++)
             {
					if (inputs[i].getName().toLowerCase().equals(functionName.toLowerCase()) )
					{
						badname = true;
					}
				}

			Variable[] outputs = proj.getOutputVars();
					
			for (int i = 0; i < outputs.length; i++)
			{
					if (outputs[i].getName().toLowerCase().equals(functionName.toLowerCase()) )
					{
						badname = true;
					}
			}

			if (badname) {
					infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_pub_badname.txt"));
					infoDialog.setVisible(true);
					return false;
			}
			// if no path (metadata location) is specified:
			 String value = (String) inputPanel.getStringValue("path");
			 if(value.equals("")) {
				infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_pub_specify_meta_location.txt"));
				infoDialog.setVisible(true);
				return false;
			}
			 
			 // The counter request gets the trimmed user but the database and server as typed; a
			 // null or empty answer leads to the counter-error message.
			 String dbCounter =  RepositoryImpl.getInstance().getDBCounter(inputPanel.getStringValue("user").trim(), 
					 inputPanel.getStringValue("password"), inputPanel.getStringValue("dbase"), inputPanel.getStringValue("server") , dbType);
			 
			if(dbCounter != null && !dbCounter.equals("") ) {
				// Keeping only the first seven characters of the trimmed text also drops a counter
				// added by an earlier attempt, so repeated validation replaces the counter instead
				// of appending another.
				String temp = (String)prefix.getText().trim().substring(0,7);
				String newPrefix = temp + dbCounter;
				prefix.setText(newPrefix+"_");
			} else {

				infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_validate_counter_error.txt"));
				infoDialog.setVisible(true);
				return false;
			}
			
			// Shows the prefix plus lowercased name before the repository check, so the user sees
			// the candidate full name even if that check then rejects it.
			infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_validate_counter_msg.txt") + " " +prefix.getText().trim()+inputPanel.getStringValue("name").toLowerCase());
			infoDialog.setVisible(true);

		
			
			// check whether the function name with the new prefix is already in use
	
			int rc = 0;
			try{
				AppLog.debug("Validate Function Name: " + inputPanel.getStringValue("name"));
				// Receives the name and the new prefix separately. Codes 2 and 1 select the two
				// duplicate-name messages and -1 the connection-failure message; any other value,
				// including 0, passes, and an exception is reported and returns false.
				rc = RepositoryImpl.getInstance().validateTeradataNameInDB( (Project)getObjectToRegister(),
				inputPanel.getStringValue("name").toLowerCase(), prefix.getText().trim() , inputPanel.getStringValue("user"), inputPanel.getStringValue("password"),
				inputPanel.getStringValue("dbase"), inputPanel.getStringValue("server"), dbType );
				
				if(rc == 2) {
					
					infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_pub_dup_in_tera.txt"));
					infoDialog.setVisible(true);
					return false;

				}
				else if(rc == 1) {
					
					infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_pub_dup_in_mm.txt"));
					infoDialog.setVisible(true);
					return false;

				}
				else if(rc == -1) {
					
					infoDialog.setMessage(RB.getString("dialog_publish_udf_msg_failed_connect.txt"));
					infoDialog.setVisible(true);
					return false;

				}
			}
			catch( Throwable e){

				e.printStackTrace();
				new ExceptionListener().exceptionThrown( e );
				return false;
			}
			if (rc == -1) return false;
			return true;
        } else
                infoDialog.setMessage(RB.getString("dialog_missing_required.txt"));
        infoDialog.setVisible(true);
        return false;

	}
	
		
	/**
	 * Logs the inputs with the password masked, then resolves the repository, project and target
	 * folder before the worker starts, and runs doExport inside an AppWorker. App.setWorking(true)
	 * is set before start and cleared in finished. The result map's "1" entry selects the success
	 * dialog and "2" the failure dialog, each showing the log text as details; a map with neither
	 * key shows nothing.
	 */
	protected void onOK()
	{
        AppLog.debug("Location: " + inputPanel.getStringValue("path"));
        AppLog.debug("Function Name: " + inputPanel.getStringValue("name"));
        AppLog.debug("Server: " + inputPanel.getStringValue("server"));
        AppLog.debug("Database: " + inputPanel.getStringValue("dbase"));
        AppLog.debug("User ID: " + inputPanel.getStringValue("user"));
        AppLog.debug("Password: " + "*******");
        AppLog.debug("Validate Results: " + validateResultsCheck.isSelected());
        AppLog.debug("Keep Scoring Function: " + keepScoringCheck.isSelected());
        AppLog.debug("Protected Mode: " + protectedMode.isSelected());
        AppLog.debug("Use Mode Input: " + isModel.isSelected());
        AppLog.debug("Sample Size: " + getSampleSizeOption());
        AppLog.debug("Verbose Messages: " + verboseMessagesCheck.isSelected());
        AppLog.debug("Prefix_Name: " + prefix.getText().trim());

		// folderViewAction is created fresh in initDialogAction; its tree form supplies the
		// repository definition passed to the export.
		final RepositoryDef repository = folderViewAction.getTreeForm().getRepositoryDefinition();
		
        AppLog.debug(repository);
        final Project project = (Project)getObjectToRegister();
        AppLog.debug("Object to Register = " + project);
        // Resolved from folderName, the full string saved by browseMetadata, not from the stripped
        // display text.
        final FolderInterface folder = RepositoryImpl.getInstance().getFolder(folderName);
        AppLog.debug("folder = " + folder);
      
        AppWorker worker = new AppWorker() {
			Map map;    
			public Object construct()
			{
				// The static type Project selects the final doExport(Project, ...) overload rather
				// than doExport(Object, ...).
				map = doExport(project, repository, folder);
				return null;
			}
			
			public void finished()
			{
				// Refreshes the selected tree node so that repository changes made by the publish
				// become visible.
				ProjectsTreeView.refreshNode((MMNode)ProjectsTreeView.getSelectedNode());
				App.setWorking(false);
				
				// The log of a successful publish is keyed "1"
				Object log = map.get("1");
				
				if (log != null) {
					AppDialog dialog = new AppInfoDetailsDialog();
					dialog.setMessage(MessageFormat.format(RB.getString("dialog_publish_udf_msg_sucess.fmt.txt"), (Object[]) new String[]{prefix.getText().trim()+inputPanel.getStringValue("name").toLowerCase()}));
					dialog.setMessageDetails((String)log);
					dialog.setVisible(true);
					return;
				}

				// The log of a failed publish is keyed "2"
				log = map.get("2");

				if (log != null) {
					AppDialog dialog = new AppInfoDetailsDialog();

					dialog.setMessage(MessageFormat.format(RB.getString("dialog_publish_udf_msg_fail.fmt.txt"), (Object[]) new String[]{prefix.getText().trim()+inputPanel.getStringValue("name").toLowerCase()}));
					dialog.setMessageDetails((String)log);
					dialog.setVisible(true);
					return;				
				} 
			}
		};
		App.setWorking(true);
		worker.start();
	}
	
	
	/**
	 * Packs the option checkboxes as "Y"/"N" flags, plus the connection values, into one map and
	 * hands it to publishProject2Teradata along with a type key. The key is derived from
	 * savedDbType, set by onValidate, and defaults to Teradata. DB2 adds serverUserID, ftpTimeout
	 * and initWaitTime; Netezza adds compileDB and jazlibDB. The returned map is handed back
	 * unchanged for onOK to inspect.
	 */
	protected final Map doExport(Project project, RepositoryDef repository, FolderInterface folder)
	{

		String validate = "N" ;
		String keep = "N" ;
		String verbose = "N";
		String isProtected = "N";
		String isModelFlag = "N";
		String functionName_in = "";
		String guiPrefix = "" ;
		int size = 0;
		String server = "" ;
		String user = "" ;
		String databaseName = "" ;
		String password = "" ;
		String serverUserID = "";
		String ftpTimeout = "";
		String initWaitTime = "";
		int dbIndex = 0;
		String dbType = "Teradata";
		String compileDB = "";
		String jazlibDB = "";
		
		if (validateResultsCheck.isSelected()) validate = "Y" ;
		if (keepScoringCheck.isSelected()) keep = "Y" ;
		
		if (verboseMessagesCheck.isSelected()) verbose = "Y" ;
		if (protectedMode.isSelected()) isProtected = "Y" ;
		if (isModel.isSelected()) isModelFlag = "Y" ;
		// Spaces are removed before lowercasing, so "My Score" becomes "myscore".
		String vModelName = inputPanel.getStringValue("name").replace(" ", "");
		functionName_in = vModelName.toLowerCase();
		// The prefix as rewritten by onValidate, including the counter and the trailing
		// underscore.
		guiPrefix = (String)prefix.getText().trim();
		size = getSampleSizeOption();
		server = inputPanel.getStringValue("server"); 
		user = inputPanel.getStringValue("user");
		databaseName = inputPanel.getStringValue("dbase");
		password = inputPanel.getStringValue("password");
		dbIndex = (int) databaseType.getSelectedIndex();
		Map dbParameters = new HashMap();
		if (savedDbType.equals(sDB2)) {
			dbType = "DB2";
			serverUserID = (String) inputPanel.getStringValue("serveruserID");
			ftpTimeout  = (String) inputPanel.getStringValue("ftpTimeout");
			initWaitTime =(String) inputPanel.getStringValue("initWaitTime");
			
			dbParameters.put("serverUserID", serverUserID);
			dbParameters.put("ftpTimeout", ftpTimeout);
			dbParameters.put("initWaitTime",initWaitTime);

		}	
		if (savedDbType.equals(sNetezza)) {
			dbType = "Netezza";
			ftpTimeout  = (String) inputPanel.getStringValue("ftpTimeout");
			initWaitTime =(String) inputPanel.getStringValue("initWaitTime");
			compileDB = (String) inputPanel.getStringValue("compileDB");
			jazlibDB = (String) inputPanel.getStringValue("jazlibDB");
			dbParameters.put("compileDB", compileDB);
			dbParameters.put("jazlibDB", jazlibDB);
			

		}	
		dbParameters.put("validate", validate);
		dbParameters.put("keep", keep);
		dbParameters.put("verbose", verbose);
		dbParameters.put("isProtected", isProtected);
		dbParameters.put("isModel", isModelFlag);
		dbParameters.put("functionName_in", functionName_in);
		dbParameters.put("guiPrefix", guiPrefix);
		// size is autoboxed to an Integer, while every other value in the map is a String.
		dbParameters.put("size", size);
		dbParameters.put("server", server);
		dbParameters.put("user", user);
		dbParameters.put("databaseName", databaseName);
		dbParameters.put("password", password);
		
		 Map map = RepositoryImpl.getInstance().publishProject2Teradata( (Project)project, repository, folder, dbType, 
				 dbParameters );
		return map;
	}
	
	
	/**
	 * Returns the Object to be exported to SAS Metadata. 
	 * @return Object the Object to be exported.
	 */
	protected Object getObjectToRegister()
	{
		// Reads the tree selection at each call, so callers see whatever is selected at that
		// moment; NameField and the name check in onValidate cast the result to Project.
		return ProjectsTreeView.getSelectedDataObject();
	}
	
	/**
	 * Returns a name of an object suitable for display when the
	 * passed Object instance is exported to SAS Metadata.
	 * @param o Object  The Object instance being exported.
	 * @return String the displayable name of the Object.
	 */
	protected String nameForObject(Object o)
	{
		if (o == null) return "";
		return o.toString();
	}

    
    protected String getSuccessMessage()
    {
    	return TXT.EXPORT_TASK_SUCCESS;
    }


    protected String getFailureMessage()
    {
        return TXT.EXPORT_TASK_FAIL;
    }

    /**
     * Overload taking an Object; it casts to Project and calls exportTask instead of the publish
     * path.
     */
    protected Map doExport( Object o, RepositoryDef repository, FolderInterface folder)
    {

        return RepositoryImpl.getInstance().exportTask((Project)o, repository, folder); 
    }

    
    
    /**
	 * Returns the value of the input sample size text area or 100 if it is empty.
	 */
	protected int getSampleSizeOption()
	{
		String value = sampleSizeText.getText();
		if (value.equals("")) 
		{
			value = "100";
		}
		Integer intVal = new Integer(value);

		return intVal.intValue();
	}

	/**
	 * Creates the panel containing the options for publishing to Teradata.
	 */
	protected JPanel createOptionsPanel()
	{
		jPanel1 = new JPanel();
		validateResultsCheck = new javax.swing.JCheckBox();
		validateResultsCheck.setSelected(true);
		keepScoringCheck = new javax.swing.JCheckBox();
		verboseMessagesCheck = new javax.swing.JCheckBox();
		sampleSizeText = new JTextField();
		protectedMode = new JCheckBox();
		protectedMode.setSelected(true);
		isModel = new JCheckBox();
		
		jPanel1.setBorder(BorderFactory.createTitledBorder(RB.getString("dialog_publish_udf_options.txt")));
		
		jPanel1.setLayout(new GridLayout(4, 0, 0, 4));

		// Set the labels:

		validateResultsCheck.setText(RB.getString("dialog_publish_udf_msg_validate_scoring.txt"));
		// Ties keep-scoring and sample size to the validate checkbox; this runs only on clicks, so
		// both start enabled, matching validate's initially selected state.
		validateResultsCheck.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				keepScoringCheck.setEnabled(validateResultsCheck.isSelected());
				sampleSizeText.setEnabled(validateResultsCheck.isSelected());
			}
		});
		jPanel1.add(validateResultsCheck);

		keepScoringCheck.setText(RB.getString("dialog_publish_udf_msg_keep_if_fails.txt"));
		jPanel1.add(keepScoringCheck);
		
		isModel.setText(RB.getString("dialog_publish_udf_is_model.txt"));
		jPanel1.add(isModel);
		
		protectedMode.setText(RB.getString("dialog_publish_udf_protected_mode.txt"));
		jPanel1.add(protectedMode);
		
		sampleSizeText.setText("100");
		sampleSizeText.setPreferredSize(new Dimension(60, 20));
		 ((AbstractDocument) sampleSizeText.getDocument()).setDocumentFilter(new PositiveIntDocumentFilter(8));
		JPanel sampleSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			
		sampleSizePanel.add(new JLabel(RB.getString("dialog_publish_udf_sample_size.txt") + ": "), BorderLayout.WEST);
		sampleSizePanel.add(sampleSizeText, BorderLayout.CENTER);
		
		jPanel1.add(sampleSizePanel);
		

		verboseMessagesCheck.setText(RB.getString("dialog_publish_udf_display_log.txt"));
		jPanel1.add(verboseMessagesCheck);

		return jPanel1;
	}
	
	
	
	
	/**
	 * Builds three characters, each drawn uniformly from the 36 uppercase letters and digits; the
	 * loop runs for i = 1, 2 and 3.
	 */
	private String gener8Prefix() {
		// a three-char prefix for the codename
		String prefix = "";
		Random r = new Random();
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

		for (int i = 1; i < 4; i++) {
			prefix += chars.charAt(r.nextInt(36));
		}
		return prefix;
	}
	
}
