/*
 * Wizard page for entering a library's name, engine, path and options before the wizard runs the
 * library action. Fields are filled from the wizard's selected library for action code 1; for code
 * 0 they are cleared, and the path comes from the cell or from the server's project root with the
 * user id substituted. The Browse button opens a modal remote file selector over RMI that lists
 * Excel files when the Excel engine is selected and folders otherwise; the chosen item becomes the
 * path. When hidePage gets visibility 2 it validates the input, writes it into libraryCell, hands
 * the cell to the wizard and calls executeLibnameCode, restoring the snapshot in origLibraryCell
 * if that call fails. _isExcelEngine is updated by engine combo events and affects both validation
 * and browsing.
 */
package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.visuals.LimitDocumentText;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.RFSDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.LabeledTextField;
import com.ralnoro.analytics.eminer.visuals.transformation.LabeledComponent;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServiceModelInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.rmi.IFileServiceRmiSelectorPanel;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CreateModifyPage extends BaseWizardPage implements ActionListener
{
	private LabeledTextField nameComp ;
	private LabeledComponent engineComp ;
   private JComboBox engineCombo ;
	private LabeledTextField pathComp ;
	private JButton 	browseBtn ;
	private LabeledTextField optionsComp ;
	/**
	 * The cell being edited and handed to the wizard; for action code 1 it is the wizard's own
	 * selected library object.
	 */
	LibraryTableCell libraryCell = null ;
	/**
	 * Field-by-field copy taken in setLibnamePropertyValues; hidePage copies it back when
	 * executeLibnameCode fails.
	 */
	LibraryTableCell origLibraryCell = null ;
	RFSDialog rfsDialog = null ;
	LibraryWizard librarywiz = null ;
    /**
     * True only while the combo's selected item equals the Excel engine label, as set in
     * actionPerformed.
     */
    private boolean _isExcelEngine = false;
    /**
     * Panel from the latest browse; actionPerformed reads its cancel state and selection after the
     * modal dialog closes.
     */
    private BaseRemoteFileSelectorPanel rfsPanel2 ;
   /**
     * Creates the page for the given library wizard.
     */

    public CreateModifyPage(Wizard wizard)
    {
        super(wizard);
        librarywiz = (LibraryWizard)wizard;
        initialize();
    }

    public CreateModifyPage(Wizard wizard, String name) {
        super(wizard, name);
        librarywiz = (LibraryWizard)wizard;
        initialize();
    }

    /**
     * Initializes the page.
     */
   private void initialize()
   {
        initComponents();
   }

    /**
     * Creates all visual components.
     */
   private void initComponents()
   {
             nameComp = new LabeledTextField( RB.getString("label.libnameselec.table.column.name.txt"),
            		 1);
             pathComp = new LabeledTextField(RB.getString("label.libnameselec.table.column.path.txt"),
            		 1);

             browseBtn = new JButton();
             // if admin has disabled the browse On client, then do no enable the button
             browseBtn.setEnabled(!Main.isDisableFileSystemBrows());
             VisualUtilities.setup(browseBtn,RB.getString("createmodify.browse.txt"));
             browseBtn.addActionListener(this) ;

             optionsComp = new LabeledTextField(RB.getString("label.libnameselec.table.column.options.txt"),
            		 1);

             // The engine is later restored with setSelectedItem(getEngine().toUpperCase()), which
             // selects an item only when that text equals one of these labels; otherwise the
             // non-editable combo keeps its current selection.
             String[] engineItems =  {RB.getString("createmodify.enigne.item.v6.txt"),
                                      RB.getString("createmodify.enigne.item.v8.txt"),
                                      RB.getString("createmodify.enigne.item.v9.txt"),
                                      RB.getString("createmodify.enigne.item.base.txt"),
                                      RB.getString("createmodify.enigne.item.spde.txt"),
                                      RB.getString("createmodify.enigne.item.excel.txt")};

             engineCombo = new JComboBox( engineItems );
             engineComp = new LabeledComponent(RB.getString("label.libnameselec.table.column.engine.txt"),
            		 	engineCombo,1);

            setLayout( new BorderLayout() ) ;
            JPanel nameEnginePanel = new JPanel();
            nameEnginePanel.setLayout( new BorderLayout() );

            nameComp.setPreferredSize( new java.awt.Dimension( 150, 50 ) );
            nameComp.getTextField().setPreferredSize( new java.awt.Dimension( 150, 25 ) );
            // setDocument replaces the field's document, so these calls come before
            // setLibnamePropertyValues fills in any text.
            nameComp.getTextField().setDocument(new LimitDocumentText(8));
            engineComp.setPreferredSize( new java.awt.Dimension( 100, 50 ) );

            nameEnginePanel.setPreferredSize( new java.awt.Dimension( 400, 100 ) );
            nameEnginePanel.add( nameComp,BorderLayout.WEST);
            nameEnginePanel.add(Box.createHorizontalStrut(100),BorderLayout.CENTER);

            nameEnginePanel.add( engineComp,BorderLayout.EAST);
		      // The listener is added after the combo is built with its first item selected, so
		      // _isExcelEngine starts false; the setSelectedItem call in setLibnamePropertyValues
		      // then fires actionPerformed and updates the flag.
		      engineCombo.addActionListener( this );

            add( nameEnginePanel,BorderLayout.NORTH);

            // Path+browse & options properties
            JPanel pathBrowsePanel = new JPanel() ;
            pathBrowsePanel.setLayout( new BorderLayout() ) ;
            LabeledComponent browseBtnLabel = new LabeledComponent("   ", browseBtn,1) ;
            pathBrowsePanel.setPreferredSize( new java.awt.Dimension( 100, 50 ) );
            pathComp.setPreferredSize( new java.awt.Dimension( 300, 50 ) );

            pathBrowsePanel.add(pathComp,BorderLayout.CENTER) ;
            pathBrowsePanel.add(browseBtnLabel,BorderLayout.EAST) ;
            pathComp.getTextField().setDocument(new LimitDocumentText(256));
            pathComp.getTextField().setPreferredSize( new java.awt.Dimension( 300, 25 ) );

            JPanel pathOptionPanel = new JPanel() ;
            pathOptionPanel.setLayout( new BoxLayout( pathOptionPanel, BoxLayout.Y_AXIS ) );
            pathOptionPanel.add( pathBrowsePanel  ) ;
            pathOptionPanel.add( optionsComp ) ;

            pathOptionPanel.setBorder( BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder( Color.BLACK ),
                RB.getString("title.createmodify.border.txt")
                ) );
             optionsComp.getTextField().setDocument(new LimitDocumentText(96));
            optionsComp.getTextField().setPreferredSize( new java.awt.Dimension( 400, 25 ) );

            add( pathOptionPanel,BorderLayout.CENTER) ;
            add( Box.createVerticalStrut(50),BorderLayout.SOUTH);
            // set the property value
           setLibnamePropertyValues() ;
   }

        /**
        * set the values into property controls based on the selected library
        */
    private void setLibnamePropertyValues()
    {
		// Action code 1 edits the wizard's selected library in place; every other code starts from
		// a new empty LibraryTableCell.
		if( librarywiz.getLibActionType() == 1 )
		{
			libraryCell =  librarywiz.getSelectedLibrary() ;
		}
		else
		{
			libraryCell = new LibraryTableCell() ;
		}

		nameComp.setText( libraryCell.getName() );
		engineCombo.setSelectedItem( libraryCell.getEngine().toUpperCase() );
		pathComp.setText( libraryCell.getPath() );
		optionsComp.setText( libraryCell.getOptions() );
        // Copies values rather than the reference, so later edits to libraryCell do not change the
        // snapshot.
        origLibraryCell =  new LibraryTableCell() ;
        origLibraryCell.setName(libraryCell.getName());
        origLibraryCell.setEngine(libraryCell.getEngine());
        origLibraryCell.setPath(libraryCell.getPath());
        origLibraryCell.setOptions(libraryCell.getOptions());
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(400, 300);
    }

    /**
    * Displays the page and fills the controls for the current library action.
    */
   public void showPage( int context )
   {

        // Cancel is made visible here; ConfirmActionPage hides it again.
        ButtonNavigationPanel buttonPanel = librarywiz.getButtonPanel() ;
        buttonPanel.getButton( "Cancel" ).setVisible(true) ;

   		// The focus request is queued on the event thread so that it runs after the page has been
   		// shown.
   		SwingUtilities.invokeLater( new Runnable()
   		{
   			public void run()
   			{
				nameComp.getTextField().setRequestFocusEnabled( true );
   				nameComp.getTextField().requestFocus( );
   			}
   		} );

       // Code 0 clears the name and options and sets the engine to index -1, which means no
       // selection; the path is kept from libraryCell or replaced by the default when blank.
       if ( librarywiz.getLibActionType() == 0 )
       {
               nameComp.setText("");
      		 	engineCombo.setSelectedIndex( -1 );

      		 	// Get the path from the LibraryTableCell object
      		 	String initPath = libraryCell.getPath() ;

                // If path is null or empty string, then set (default) eMiner
                // Library path location
                if ( (initPath == null) || initPath.trim().length() == 0   )
                {
                    initPath = getInitLibraryPath() ;
                    pathComp.setText(initPath);
                }
                else
                {
                    // Path property text component is set with initPath
                    pathComp.setText(initPath);
                }

               	optionsComp.setText("");

       }
       else
       {
                // Any other code reloads from the wizard and replaces libraryCell; when the wizard
                // returns null, the fields keep their current text.
                libraryCell =  librarywiz.getSelectedLibrary() ;

                if (libraryCell != null)
                {
               		nameComp.setText( libraryCell.getName() );
               		engineCombo.setSelectedItem( libraryCell.getEngine().toUpperCase() );
               		pathComp.setText( libraryCell.getPath() );
               		optionsComp.setText( libraryCell.getOptions() );
              	}
       }
   	}

        /**
        * get the default library path from the server's EM_PROJECT_ROOT property,
        * with &SYSUSERID replaced by the user id.
        */
       private String getInitLibraryPath()
       {
        	// Returns "" when EM_PROJECT_ROOT is absent or empty, or when the lookup throws.
        	String defaultPath = "";
        	try
        	{
        	   Map properties = librarywiz.getMiningProject().getServer().getProperties();

               if (properties.containsKey("EM_PROJECT_ROOT"))
             	  {
                     defaultPath = (String)properties.get("EM_PROJECT_ROOT");

                     if ( defaultPath != null && defaultPath.length() > 0 )
                     {
                         String userid =  Main.session.getUserid();
                         userid = Utility.stripDomainFromUsername(userid) ;

                         // The search is case-insensitive, and the 10-character substring is the
                         // token as it is written in the path. For example,
                         // "/data/&SysUserId/proj" with user id "analyst" gives index 6,
                         // replaceString "&SysUserId" and the result "/data/analyst/proj".
                         // replaceAll replaces every occurrence with that same casing, and
                         // quoteReplacement keeps any $ or \ in the id literal.
                         int index = defaultPath.toUpperCase( ).indexOf("&SYSUSERID");

                         if ( index >= 0 )
                         {
                              String replaceString = defaultPath.substring( index, index+10 ) ;

                              defaultPath = defaultPath.replaceAll( replaceString, java.util.regex.Matcher.quoteReplacement( userid ) ) ;
                         }
                     }
             	   }
        	}
        	catch( Exception e )
        	{
                e.printStackTrace();
        	}

        	return defaultPath ;
       }


    /**
     * Validates the input and runs the libname code before moving to the next page.
     */
	public boolean hidePage(int visibility)
    {

    	// Any visibility other than 2 lets the page hide with no checks.
    	if( visibility != 2 )
    		return true;

		// The checks run in this order: required name and path, a valid name, the Excel extension,
		// then the path check. The first failure shows a dialog and keeps the page.
		if(nameComp.getText().trim().equals("") || pathComp.getText().trim().equals("") )
		{
			JOptionPane.showConfirmDialog( SwingUtilities.windowForComponent(this),
			    RB.getString("message.namepath.value.txt"),
			    RB.getString("label.namepath.value.txt"),
                            JOptionPane.DEFAULT_OPTION) ;
            return false;
		}

		// Check for the valid SAS variable input for LibName propery
		if ( !  ( VisualUtilities.isValidSASVarName( nameComp.getText().trim() ) ) )
		{
			JOptionPane.showConfirmDialog( SwingUtilities.windowForComponent(this),
			    RB.getString("message.invalid.name.value.txt"),
			    RB.getString("label.invalid.name.value.txt"),
                            JOptionPane.DEFAULT_OPTION) ;
            return false ;
		}

		if(_isExcelEngine)
		{
			// The test is case-sensitive and matches ".xls" anywhere in the path: "book.xlsx"
			// passes and "BOOK.XLS" fails.
			if(pathComp.getText().trim().lastIndexOf(".xls")== -1)
			{
			JOptionPane.showConfirmDialog( SwingUtilities.windowForComponent(this),
			    RB.getString("message.invalid.excel.value.txt"),
			    RB.getString("label.invalid.excel.value.txt"),
                        JOptionPane.DEFAULT_OPTION) ;
            return false ;
			}
		}

		/**
		 * Checks for Path existence
		 */
   		String validatedPath  = pathComp.getText().trim();
        // Only action codes 0 and 1 check the path; the page stays if the wizard rejects the path
        // or its error flag is already set.
        if (   (librarywiz.getLibActionType() == 0)
            || (librarywiz.getLibActionType() == 1))
        {
            if (    !(librarywiz.isValidatePath(validatedPath))
                 || librarywiz.isErrorInExecuteLibnameCode() )
            {
            	JOptionPane.showMessageDialog( SwingUtilities.windowForComponent(this),
    					                       RB.getString("message.libname.path.noexist.txt"),
                                                           RB.getString("label.libname.path.noexist.txt"),
    					                       JOptionPane.ERROR_MESSAGE);

            	pathComp.requestFocus();

                return false;
            }
        }

		/**
		 * Updates the LibraryTableCell object with input values
		 */
		 libraryCell.setName( nameComp.getText().trim() );
		 // A null selection, as after code 0 clears the combo, is stored as an empty engine.
		 libraryCell.setEngine( engineCombo.getSelectedItem() == null ? "" : engineCombo.getSelectedItem().toString() );
		 libraryCell.setPath( pathComp.getText().trim() );
		 libraryCell.setOptions( optionsComp.getText().trim() );

		 // update the selected library details to librarywizard class
		 librarywiz.setSelectedLibrary(libraryCell) ;

		// Execute the libname code with sas library info
		if(  librarywiz.executeLibnameCode() )
		{
			if ( librarywiz.getLibActionType() ==  1 )
			{
		 		// After a successful update the old name equals the new name, so ConfirmActionPage
		 		// shows the new name for code 1.
		 		libraryCell.setOldName( libraryCell.getName() );
			}
			return true ;
		}
		else
		{
			 // The snapshot is copied back into the same object and handed to the wizard again;
			 // for code 1 that object is the wizard's own selected library, so it is reverted in
			 // place.
			 libraryCell.setName( origLibraryCell.getName() );
			 libraryCell.setEngine( origLibraryCell.getEngine() );
			 libraryCell.setPath( origLibraryCell.getPath() );
			 libraryCell.setOptions( origLibraryCell.getOptions() );
		 // update the selected library details to librarywizard class
			 librarywiz.setSelectedLibrary(libraryCell) ;
			return false ;
		}
    }

    /**
     * @return the image to be shown on the left side panel. this image
     * indicated which page we are on.
     */
   public String getStatusImage()
   {
   	return "com/ralnoro/analytics/eminer/visuals/images/ImportPage.gif" ;
   }
//Show the remote file selector if the entered path exists on the server or is empty
private boolean isRFSDialogShown() throws ApplicationException, PlatformException, AttributeSetException
{
		// An empty path opens the selector directly. A non-empty path must pass isValidatePath
		// with no error flag set, or an error dialog is shown and false is returned, and
		// actionPerformed then skips reading the panel.
		String validatedPath  = pathComp.getText().trim();

		if(validatedPath.length() > 0)
		{
			if( librarywiz.isValidatePath(validatedPath ) &&
					( ! librarywiz.isErrorInExecuteLibnameCode() ) )
			{
                   showRFSDialog2() ;
                   return true ;
			}
			else
			{
				JOptionPane.showMessageDialog( SwingUtilities.windowForComponent(this),
						                       RB.getString("message.libname.path.noexist.txt"),
                                                               RB.getString("label.libname.path.noexist.txt"),
						                       JOptionPane.ERROR_MESSAGE);

				pathComp.requestFocus();

				return false ;
			}
		}
		else
		{
            showRFSDialog2() ;
            return true ;
		}
}
  /**
* Helps to show RFSDialog
 * @throws PlatformException
 * @throws ApplicationException
  */
private void showRFSDialog() throws ApplicationException, PlatformException
{
	RemoteFileServiceModelInterface model = librarywiz.getMiningProject().getRFSModel() ;
    String rfsDialogTitle = RB.getString("title.remotefileselector.dialog.folder.txt");
    // The Excel engine changes only the title here; the filter and the first setup argument also
    // depend on it below.
    if(_isExcelEngine)
    {
        rfsDialogTitle = RB.getString("title.remotefileselector.dialog.excelfile.txt");        
    }
	rfsDialog = new RFSDialog( JOptionPane.getFrameForComponent(this),
					    rfsDialogTitle,
						true,
						3,
						model ) ;

  if(_isExcelEngine)
  {
    Map excelFileFilter = new HashMap();
    excelFileFilter.put(RFSDialog.EXCEL_FILES_FILTER, RFSDialog.EXCEL_FILES_FILTER_EXTN);
    rfsDialog.setup( false, excelFileFilter,pathComp.getText().trim() ) ;
  }
  else
  {
      rfsDialog.setup( true, getFileFilterMapFolder(),pathComp.getText().trim() ) ;   
  }
  
  rfsDialog.setVisible(true);
}

/**
* Helps to show rmi-based RFSDialog2
 * @throws PlatformException
 * @throws ApplicationException
*/
private void showRFSDialog2() throws ApplicationException, PlatformException{

	String initPath  = pathComp.getText().trim();
    
    librarywiz.getMiningProject().getServer().getName();
    
	// The same client model is used to check the starting path and to back the selector panel.
	RemoteFileServiceModelRmi rmiModel = librarywiz.getMiningProject().getRFSFileModel(null);

        RemoteFileServiceModelClientImpl model = new RemoteFileServiceModelClientImpl(rmiModel);
        
        boolean isFolderExist = model.isExistingFileItem(initPath, "");
        // A starting path that does not exist on the server is replaced by "", so the selector
        // opens at its default location.
        if(!isFolderExist)
        {
            initPath = "";
        }
    
    boolean showDirectoriesOnly = false;
    String rfsDialogTitle = RB.getString("title.remotefileselector.dialog.folder.txt");
    if(_isExcelEngine)
    {
        rfsDialogTitle = RB.getString("title.remotefileselector.dialog.excelfile.txt");        
    }
    
    /** file filter types offered by the selector */
    Map filterTypes;

        if (_isExcelEngine)
        {
            Map excelFileFilterMap = new HashMap();
            excelFileFilterMap.put(RFSDialog.EXCEL_FILES_FILTER, RFSDialog.EXCEL_FILES_FILTER_EXTN);
            showDirectoriesOnly = false;
            filterTypes = excelFileFilterMap;
        } else
        {
            showDirectoriesOnly = true;
            filterTypes = getFileFilterMapFolder();
        }
    
    boolean modal = true;

    rfsPanel2 = new IFileServiceRmiSelectorPanel();
    rfsPanel2.initialize(initPath, model,"REMOTE_FILE_SELECTOR2_COMPOSITE_SUPPORT", filterTypes);
    
    // important!!!
    ((IFileServiceRmiSelectorPanel)rfsPanel2).setupRmiActions();    
    
    rfsPanel2.setSelectionMode(2);
    // With multi-selection off, actionPerformed uses only the first returned item.
    rfsPanel2.setMultiSelectionEnabled(false);
    
    
    // display the dialog.
    RemoteFileSelectorDialog rfsDialog2 = new RemoteFileSelectorDialog(
                                                JOptionPane.getFrameForComponent(this),
                                                rfsDialogTitle,
                                                modal,
                                                3,
                                                rfsPanel2);

    // The dialog is modal, so setVisible blocks until it closes, and actionPerformed can read the
    // panel straight after isRFSDialogShown returns.
    rfsDialog2.setVisible(true);
}
/**
 * return available folder type filters 
 * @return map of filter display names to filter types
 */
protected Map getFileFilterMapFolder()
{
    // Keys are the labels shown to the user and values are filter types; a HashMap does not fix
    // the order of the entries.
    Map fileFilterMap = new HashMap();

   fileFilterMap.put(RB.getString("label.rfs2.filtertype.data.txt"),  "DATA");
   fileFilterMap.put(RB.getString("label.rfs2.filtertype.sd2.txt"),   "sd2");
   fileFilterMap.put(RB.getString("label.rfs2.filtertype.xls.txt"),   "xls");
   fileFilterMap.put(RB.getString("label.rfs2.filtertype.cvs.txt"),   "csv");    
   fileFilterMap.put(RB.getString("label.rfs2.filtertype.all.txt"),   "*");

    return fileFilterMap;
}

public void actionPerformed(ActionEvent e)
{
	Object source = e.getSource();
	if(source == browseBtn)
	{
		try
		{
            // The path is changed only when the selector was shown, was not cancelled and returned
            // a non-null first item, whose toString becomes the path.
            if ( isRFSDialogShown( ) )
            {
                if(!(rfsPanel2.isCancelled()))
                {
                    List rtnList = rfsPanel2.getReturnedInformation(true);
                    if(rtnList.size() > 0){
                        Object info = rtnList.get(0);                        
                        if(info!=null)
                            pathComp.setText(info.toString());
                    }
                }
            }
		}
		catch (Throwable ex)
		{
			// Any failure while browsing is printed, and the path field is left unchanged.
			ex.printStackTrace();
		}
	}
	else if(source == engineCombo)
	{
      Object excelEngine = engineCombo.getSelectedItem();
        // equals compares the label text with the selected item, so a null selection gives false
        // and clears the flag.
        if( RB.getString("createmodify.enigne.item.excel.txt").equals(excelEngine))
        {
            _isExcelEngine = true;
        }
        else
        {
            _isExcelEngine = false;
        }
			
	}
}

}
