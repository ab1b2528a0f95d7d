/*
 * Drives a three-page wizard that creates, modifies or deletes a library of a mining project, and
 * applies the choice both as a SAS LIBNAME statement and as a row of EMMETA.LIBNAMES. The pages
 * share state through this object: the selected LibraryTableCell, the action type (0 create, 1
 * modify, 2 delete) and its label. executeLibnameCode works in a fixed order: it checks the name
 * against the stored libraries and confirms with the user, locks the table with a no-op update,
 * submits the LIBNAME code, writes the metadata row and then reloads the table model. Failures are
 * kept in _error and _isError for the pages to read and report.
 */
package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.swing.visuals.ImageView;
import com.ralnoro.swing.visuals.wizard.WizardPageInterface;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class represents the Library Wizard.
 *
 */
public class LibraryWizard extends Wizard {
	
	protected MiningProject project;
    /**
     * Last Throwable from executeLibnameCode or isValidatePath, and null after either succeeds;
     * getErrorMessage needs it to be non-null.
     */
    private Object _error;
    LibnameTableModel libnameTableModel;
    /**
     * The library being acted on. Every generated SAS step takes its name, engine, path and
     * options from here, and modify and delete also use its row key and old name.
     */
    protected LibraryTableCell _libraryTableCell;
    /**
     * Stored row whose name matched on create when the user agreed to overwrite it; its row key is
     * then updated instead of a new row being added.
     */
    private LibraryTableCell _existingLibraryTableCell;    
    
    /** Create/Modify/Delete */
    protected String _libraryAction = RB.getString("confirmaction.newlibrary.txt"); 

    /** 0: Create, 1: Modify, 2: Delete */
    private int _libraryActionType = 0;
    
    /**
     * Shared by executeLibnameCode and isValidatePath, so whichever of them ran last decides what
     * isErrorInExecuteLibnameCode returns.
     */
    private boolean _isError = false;
    
    private boolean isCreateNewLibraryOnly = false;
    
    private boolean isActionSuccessful = false;
    
    /**
     * Set true by isLibraryExisting when a create is confirmed as an overwrite; nothing here sets
     * it back to false.
     */
    private boolean modifyExistingLib = false;    

	/**
     * Construct the library wizard.
     */
	public LibraryWizard(MiningProject project, boolean isCreateNewLibraryOnly, LibnameTableModel libnameTableModel) {
		super(RB.getString("title.txt"), 1);
		this.project = project;
		this.isCreateNewLibraryOnly = isCreateNewLibraryOnly;
		this.project = project;
		_isError = false;
        _error = null;
        this.libnameTableModel = libnameTableModel;
        
        // A failure while building the pages is only printed, so the wizard is still constructed.
        try {
            initialize();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
	}

	   /**
     * Initialize the wizard.
     */
    private void initialize() {
        // Allow the user to cancel the wizard, confirm cancel
        setCloseWindowOnCancel(false);
        setPromptOnClose(false);

        // Pages are only registered by name here; createNamedPage builds each one when it is
        // needed.
        addPage("SelectAction");
        addPage("CreateOrModify");
        addPage("ConfirmAction");

        // Start the wizard at the first page, SelectAction.
        setPath(new String[] { "SelectAction" });
        
        //Hide the help button
        this.buttonPanel.getButton("Help").setVisible(false);
        
    }

    /**
     * This method is called to create the next wizard page named by
     * pageName.  The page is constructed with its title.  Elements are
     * added after creation.
     */
    public WizardPageInterface createNamedPage(String pageName) {
        // Any other name returns null.
        if (pageName.equals("SelectAction")) {
            return new SelectActionPage(this, RB.getString("selectaction.title.txt"));
        } else if (pageName.equals("CreateOrModify")) {
            return new CreateModifyPage(this, RB.getString("createmodify.title.txt"));
        } else if (pageName.equals("ConfirmAction")) {
            return new ConfirmActionPage( this, RB.getString("confirmaction.title.txt"));
        }
        return null;
    }

    /**
     * Creates the wizard image view with a fixed preferred height.
     */
    protected ImageView createWizardImageView() {
        // The height is pinned to 305, while the width comes from the default preferred size.
        imageView = new ImageView() {

            public Dimension getPreferredSize() {
                Dimension size = super.getPreferredSize();
                size.height = 305;
                return size;
            }
        };
        imageView.setOpaque(false);
        imageView.setBackground(Color.black);
        return imageView;
    }
    
    public MiningProject getMiningProject(){
    	return project;
    }

    public LibnameTableModel getLibnameTableModel(){
    	return libnameTableModel;
    }
    
    public boolean isCreateNewLibraryOnly(){
    	return this.isCreateNewLibraryOnly;
    }    
    
    public void setImage(String imageSource) {
        // The default wizard image is not shown.
        if (imageSource != null && imageSource.endsWith("WizardImage.gif")) {
            return;
        } else  {
            // Any failure here is swallowed. Because removeAll runs first, the panel may then be
            // left empty.
            try {
                JPanel statusImagePanel = getStatusImagePanel();
                // The panel is cleared first, so a null source leaves it empty.
                statusImagePanel.removeAll();
                if (imageSource != null) {
                    // The view is pointed at a new source only when imageSource is not the same
                    // String object as the current source; otherwise the loaded image is reused.
                    if (currentImageSource != imageSource) {
                        imageView.setRelativeSourceClass(this.getClass());
                        currentImageSource = imageSource;
                        imageView.setSource(currentImageSource);
                    }
                    statusImagePanel.setLayout(new BorderLayout());
                    statusImagePanel.add(imageView, BorderLayout.NORTH);
                }

                statusImagePanel.revalidate(); // make sure it refreshes
                statusImagePanel.repaint();	  // make sure it paints				
            }
            catch (Throwable t) {
            }
        }
    }	
    
    public LibraryTableCell getSelectedLibrary(){
    	return this._libraryTableCell;
    }    
    
    public void setSelectedLibrary(LibraryTableCell libraryTableCell){
    	this._libraryTableCell = libraryTableCell;
    }
    
    public String getLibAction(){
    	return this._libraryAction;
    }
    
    public void setLibAction(String libraryAction){
    	this._libraryAction = libraryAction;
    }    
 
    public int getLibActionType(){
    	return this._libraryActionType;
    }    
    
    public void setLibActionType(int actionType){
    	this._libraryActionType = actionType;
    }      
    
    public void refreshTableModel() throws Throwable{
    	// Reloads the rows of EMMETA.LIBNAMES so the list shows the outcome of the last action.
    	this.libnameTableModel.setLibraries(LibraryUtility.readMetalibs(project));
    	
    }

    /**
     * Called when user finishes the wizard
     */
    public void finish() {
        try {
                cleanup();
                closeWindow();
        }
        catch (Throwable t) {
            ExceptionHandler.handle(t, this);
        }
    }    
    
    
    protected void handleError(){
		String libName = _libraryTableCell.getName();
		
		// On modify the failure is reported under the old name, the one the library had before the
		// change that failed.
		if(_libraryActionType==1)
			libName = _libraryTableCell.getOldName();
        
    	
        String messageStr = MessageFormat.format(RB.getString("message.finish.status.action.failed.desc.txt"), 
        		libName);
        
        ExceptionHandler.handle(messageStr);    	
    }

    public String getErrorMessage() {
        // Throws IllegalArgumentException when no error is stored, so call it only after
        // isErrorInExecuteLibnameCode or isValidatePath has reported one.
        return extractMessage((Throwable) _error);
    }

    // look for anything like this "<class<.class<.class..<class>:Message text to extract" and capture the text after the ":"
    private static Pattern EXCEPTION_PATTERN = 
        Pattern.compile("^(\\w+\\.)+\\w+:(.*)");

    private static String extractMessage(Throwable t) {
        if (t == null) {
            throw new IllegalArgumentException("null argument");
        } 
        String msg = t.getLocalizedMessage();
        if (msg == null) {
            return null;
        }
        // Strips a leading dotted class name. For example, "java.sql.SQLException: table locked"
        // gives "table locked". A message without such a prefix, or one spanning several lines, is
        // returned whole but trimmed.
        Matcher m = EXCEPTION_PATTERN.matcher(msg);
        if(m.matches()) {
            return m.group(2).trim();
        }
        return msg.trim();
    }
    
	/**
	 * Returns false only when the user declines, or a name clash or lock failure stops the run
	 * before any SAS code. Any later failure still returns true, so callers must check
	 * isErrorInExecuteLibnameCode.
	 */
	public boolean executeLibnameCode(){
        // Lock EMMETA.LIBNAMES
		// Check if Library name exists, if yes then warn  
		try {
			if(!isLibraryExisting())
				return false;
	        try{
	        	// Must run before any SAS code. A failed no-op update means the table could not be
	        	// locked, so nothing is submitted.
	        	dummyUpdate();
	        }catch(Exception e){
	        	String errMsg = MessageFormat.format(
                        RB.getString("message.error.nolock.txt"), "EMMETA.LIBNAMES");
	        	
	        	ExceptionHandler.handle(errMsg);
	        	
	        	_error = e;
	        	_isError = true;
	        	return false;
	        }
	        
			// The LIBNAME code goes first; if it throws, the metadata row is left unchanged.
			submitSasCode();
			
			updateLibnameTable();
			_error = null;
			_isError = false;
		} catch (Throwable e) {
			_error = e;
			_isError = true;			
		}

		// The model is reloaded only after a fully successful run.
		if(!_isError){
			// Update model now
			try{
				refreshTableModel();
			}catch(Throwable e){
				_error = e;
				_isError = true;
			}
		}
		
		return true;
    }
	
	public boolean isErrorInExecuteLibnameCode(){
		return _isError;
	}
	
	void updateLibnameTable() throws Throwable{	
		// A create confirmed as an overwrite updates the matched row; modify updates the selected
		// row by its key; delete removes that row.
		if(_libraryActionType==0){
			
			if(modifyExistingLib){
				updateLibname(_existingLibraryTableCell.getId());	
			}else{				
				addLibname();				
			}
			
		}else if(_libraryActionType==1){
			updateLibname(_libraryTableCell.getId());
			
		}else if(_libraryActionType==2){
			deleteLibname();
			
		}		
	}	
	
	private void addLibname() throws Throwable{	
		// Positions 0 to 5 name the library, the table and its columns; positions 6 to 9 are the
		// values, each wrapped in double quotes by the pattern.
		Object[] args = new Object[] { 
				"EMMETA", 
				"LIBNAMES",				
				"Name",
				"Engine",
				"Path",
				"Options",
				_libraryTableCell.getName(),
				_libraryTableCell.getEngine(),
				_libraryTableCell.getPath(),
				_libraryTableCell.getOptions()
			}; 
		
		// The macro builds a one-row work table with the target's columns (obs=0 copies only the
		// structure) and assigns each column from the pipe-separated lists. It then appends the
		// row and renumbers every _OBSID_ to its row position. Assignments stop at the shorter
		// list; here both lists have four entries, so nvar is 4.
		String addQuery = "%macro add_records(libname=, table_nm=, " +
				"col_nm_str=, value_str=);" +
				"\n%let nvar=%eval(%sysfunc(countc(%str(&col_nm_str),\"|\"))+1);" +
				"\n%let nval=%eval(%sysfunc(countc(%str(&value_str),\"|\"))+1);" +
				"\n%let nvar=%sysfunc(min(&nvar,&nval));" +
				"\ndata _temp0; run;" +
				"\ndata work._temp;" +
				"\nset &libname..&table_nm.(obs=0) work._temp0;" +
				"\n%do i=1 %to &nvar;" +
				"\n%scan(%nrbquote(&col_nm_str),&i,|)=" +
				"%scan(%nrbquote(&value_str),&i,|);" +
				"\n%end;"  +				
				"\nrun;" + 
				"\nproc append base=&libname..&table_nm. data=work._temp;run;" +
				"\ndata &libname..&table_nm.;" +
				"\nset &libname..&table_nm.;" +
				"\n_OBSID_=_n_;run;" +
				"\nproc datasets lib = work nolist nowarn memtype = (data view);" +
				"\ndelete _temp0 _temp;quit;" +
				"\n%mend;" +
				"\n%add_records(libname={0}, table_nm={1}, col_nm_str={2}|{3}|{4}|{5}," +
				" value_str=\"{6}\"|\"{7}\"|\"{8}\"|\"{9}\");";	
		
			String query = MessageFormat.format(addQuery, args); 
			
	        LibraryUtility.submitQuery(this.project.getSASWorkspace(), query);		
	        
		
	}	
	
	/**
	 * The id is passed as a String so MessageFormat applies no number grouping. For example, 1234
	 * stays 1234 instead of becoming 1,234 in locales that group digits.
	 */
	private void updateLibname(int id) throws Throwable{
		// Need obs id for update
		
		Object[] args = new Object[] { "EMMETA",
				"LIBNAMES",
				""+id,
				"Name",
				"Engine",
				"Path",
				"Options",
				_libraryTableCell.getName(),
				_libraryTableCell.getEngine(),
				_libraryTableCell.getPath(),
				_libraryTableCell.getOptions()
			};
		
		// The one-row work table carries _OBSID_ set to the key, and MODIFY BY _OBSID_ replaces
		// the matching row. When no row matches, _IORC_ is reset to 0, so the step neither adds a
		// row nor stops with an error.
		String updateQuery =  "%macro update_records(libname=, table_nm=, OBSID=, " +
				"col_nm_str=, value_str=);" +
				"%let nvar=%eval(%sysfunc(countc(%str(&col_nm_str)," +
				"\"|\"))+1);" +
				"%let nval=%eval(%sysfunc(countc(%str(&value_str)," +
				"\"|\"))+1);" +
				"%let nvar=%sysfunc(min(&nvar,&nval));" +
				"data _temp0; run;data work._temp;" +
				"set &libname..&table_nm.(obs=0) work._temp0;" +
				"_OBSID_=&OBSID;" +
				"%do i=1 %to &nvar;" +
				"%scan(%nrbquote(&col_nm_str),&i,|)=" +
				"%scan(%nrbquote(&value_str),&i,|);" +
				"%end;" +
				"run;" +
				"data &libname..&table_nm.;" +
				"modify &libname..&table_nm. work._temp updatemode=nomissingcheck;" +
				" by _OBSID_;if _iorc_=0 then replace;" +
				"else _iorc_=0;run;" +
				"proc datasets lib = work nolist nowarn memtype = (data view);" +
				"delete _temp0 _temp;quit;%mend;" +
				"%update_records(libname={0}, table_nm={1}, OBSID={2}," +
				" col_nm_str={3}|{4}|{5}|{6}, value_str=\"{7}\"|\"{8}\"" +
				"|\"{9}\"|\"{10}\");";
			
		String query = MessageFormat.format(updateQuery, args); 
		
        LibraryUtility.submitQuery(this.project.getSASWorkspace(), query);	
        
	}
	
	/**
	 * Same update as updateLibname, keyed by the row remembered in _existingLibraryTableCell.
	 */
	private void updateExistingLibary() throws Throwable{
		
		Object[] args = new Object[] { "EMMETA",
				"LIBNAMES",
				(Integer) _existingLibraryTableCell.getId(),
				"Name",
				"Engine",
				"Path",
				"Options",
				_libraryTableCell.getName(),
				_libraryTableCell.getEngine(),
				_libraryTableCell.getPath(),
				_libraryTableCell.getOptions()
			};
		
		String updateQuery =  "%macro update_records(libname=, table_nm=, OBSID=, " +
				"col_nm_str=, value_str=);" +
				"%let nvar=%eval(%sysfunc(countc(%str(&col_nm_str)," +
				"\"|\"))+1);" +
				"%let nval=%eval(%sysfunc(countc(%str(&value_str)," +
				"\"|\"))+1);" +
				"%let nvar=%sysfunc(min(&nvar,&nval));" +
				"data _temp0; run;data work._temp;" +
				"set &libname..&table_nm.(obs=0) work._temp0;" +
				"_OBSID_=&OBSID;" +
				"%do i=1 %to &nvar;" +
				"%scan(%nrbquote(&col_nm_str),&i,|)=" +
				"%scan(%nrbquote(&value_str),&i,|);" +
				"%end;" +
				"run;" +
				"data &libname..&table_nm.;" +
				"modify &libname..&table_nm. work._temp updatemode=nomissingcheck;" +
				" by _OBSID_;if _iorc_=0 then replace;" +
				"else _iorc_=0;run;" +
				"proc datasets lib = work nolist nowarn memtype = (data view);" +
				"delete _temp0 _temp;quit;%mend;" +
				"%update_records(libname={0}, table_nm={1}, OBSID={2}," +
				" col_nm_str={3}|{4}|{5}|{6}, value_str=\"{7}\"|\"{8}\"" +
				"|\"{9}\"|\"{10}\");";
			
		String query = MessageFormat.format(updateQuery, args); 
		
        LibraryUtility.submitQuery(this.project.getSASWorkspace(), query);	
        
	}	
	
	private void dummyUpdate() throws Exception{
		Statement stmt = null;
		try{
		//Need to initiate an update on the dataset to make sure that 
		// only we have access to it.
		stmt = project.getSASWorkspace().getDBConnection().createStatement();
		// The WHERE clause matches no row, so no data changes; the statement only has to obtain
		// update access to EMMETA.LIBNAMES.
		stmt.executeUpdate("update EMMETA.LIBNAMES set _obsid_ = -1  " +
				"where 1 = 2");
		}catch(SQLException ex){
			// Only the message is kept. executeLibnameCode reports any failure here as a lock
			// failure.
			throw new Exception(ex.getMessage());
		}finally{
			if(stmt != null){
				// A failure to close is ignored so it cannot hide the outcome of the update.
				try{ stmt.close(); }catch(SQLException e){}
			}
		}
	}
	
	private void deleteLibname() throws Throwable{
		Object[] args = new Object[] {"EMMETA", "LIBNAMES", ""+_libraryTableCell.getId()};
		
		// Rewrites the table without the rows whose _OBSID_ is in the list; the remaining rows
		// keep their keys.
		String deleteQuery =  "%macro delete_records(libname=, table_nm=, OBSID=);" +
				"data &libname..&table_nm.;set &libname..&table_nm.;if " +
				"_OBSID_ in (&OBSID) " +
				"then delete;run;%mend;" +
				"%delete_records(libname={0}, table_nm={1}, OBSID={2});";
			
		String query = MessageFormat.format(deleteQuery, args); 
		
        LibraryUtility.submitQuery(this.project.getSASWorkspace(), query);	
		
	}	
	
	protected void submitSasCode() throws Throwable{
    	String sasCodeQuery = "";
		if(_libraryActionType==2){
			sasCodeQuery = 
				MessageFormat.format("LIBNAME {0} clear;", 
						_libraryTableCell.getName());
			
			
		}else if(_libraryActionType==0){
			// For example, name MYLIB, engine BASE, path /data and empty options give LIBNAME
			// MYLIB BASE "/data" ; and an action type outside 0 to 2 submits an empty string.
			sasCodeQuery = 
				MessageFormat.format("LIBNAME {0} {1} \"{2}\" {3};", 
						_libraryTableCell.getName(),
						_libraryTableCell.getEngine(),				
						_libraryTableCell.getPath(),
						_libraryTableCell.getOptions());	
			
		}else if(_libraryActionType==1){
			
			// On modify the old libref is cleared first, so a renamed library does not stay
			// assigned under its old name. A failure there, such as an old name that is not
			// assigned, is ignored.
			sasCodeQuery = MessageFormat.format("LIBNAME {0} clear;", 
				_libraryTableCell.getOldName());
			
        	try {
            	LibraryUtility.submitQuery(project.getSASWorkspace(),
            							sasCodeQuery, "SYSLIBRC", "sysmsg");
        	}
        	catch (Throwable t) {
        		// Just proceed ahead
        	}			
			
			
			sasCodeQuery = MessageFormat.format("LIBNAME {0} {1} \"{2}\" {3};", 
						_libraryTableCell.getName(),
						_libraryTableCell.getEngine(),				
						_libraryTableCell.getPath(),
						_libraryTableCell.getOptions());				
		}
        System.out.println("submitSasCode : QUERY :::::::::::::: "+ sasCodeQuery );
        LibraryUtility.submitQuery(project.getSASWorkspace(), sasCodeQuery, "SYSLIBRC", "sysmsg");
        
    } 
	
	public boolean isValidatePath(String path){
		boolean isPathExists = false;
		try{
			// Asks the project's remote file navigation model whether the folder exists. A failure
			// returns false and is recorded in _error and _isError.
			isPathExists = 
				this.project.getMiningRFSNavigationModel(null).isExistingFolder(path);
			_error = null;
			_isError = false;
		}catch(Throwable e){
			_error = e;
			_isError = true;
		}
		return isPathExists;
	}
	
	
    private boolean cancelConfirmed() {
        String message = MessageFormat.format(RB.getString("messages.library.confirmcancel.txt"), 
        		getLibAction());
        
        // Only YES counts as confirmation; NO or closing the dialog keeps the wizard open.
        int rc = JOptionPane.showConfirmDialog(this, message,
                                   RB.getString("titles.confirm.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        return (rc == JOptionPane.YES_OPTION);
    }	
	
	
    public void cancel() {
        if (!cancelConfirmed()) {
            return;
        }
        
        // Close-on-cancel was turned off in initialize, so the window is closed here explicitly
        // before the base cancel runs.
        cleanup();
        closeWindow(); 
        super.cancel();
    }
    
    protected void cleanup() {
        super.cleanup();
    }	
    
    public void help() {
        String page = getCurrentPageName();
        // Any page other than the three known ones gets this default topic.
        String helpPage = "dswiz_1";  // default help page
        if (page.equals("SelectAction")) {
        	helpPage = "dswiz_1";
        } else if (page.equals("CreateOrModify")) {
        	helpPage = "dswiz_2";        	
        } else if (page.equals("ConfirmAction")) {
        	helpPage = "dswizoms_1";        	
        }        

        try {
            HelpDialog hdlog = HelpDialog.newDialog(this, helpPage);
            EMDialog.showDialog(hdlog);
        }
        catch (Throwable t) {
            ExceptionHandler.handle(t, this);
        }
    }
    
    // Checks the requested action against the existing libraries and asks the user to confirm
    private boolean isLibraryExisting() throws Throwable{
    	boolean isExists = false;
    	ArrayList aLibs = null;
    	String libName = _libraryTableCell.getName();
    	
    	// Reads the stored libraries fresh instead of using the table model.
    	aLibs = LibraryUtility.readMetalibs(project); 
    	
    	if (aLibs != null) {
			// The loop runs once per stored library. With none stored, every action goes ahead
			// without any prompt.
			for (int cnt=0; cnt < aLibs.size() && !isExists; cnt++) {
				
				if(_libraryActionType==0){					
					// Names are compared ignoring case, so creating "mylib" matches an existing
					// "MYLIB".
					if (((LibraryTableCell)aLibs.get(cnt)).getName().equalsIgnoreCase(libName)) {
						isExists = true;
						
						String messageStr = MessageFormat.format(
				                RB.getString("message.confirmaction.libnameexists.txt"), 
				                libName);
					
						// Any answer other than YES (value 0), including closing the dialog,
						// aborts the run.
						if(JOptionPane.showConfirmDialog(this, messageStr, 
				                RB.getString("title.libnameexists.txt"), 
				                JOptionPane.YES_NO_OPTION)!=0){
							return false;
						}
						
						modifyExistingLib = true;	
						_existingLibraryTableCell = (LibraryTableCell)aLibs.get(cnt);
						return true;
					}					
				}else if(_libraryActionType==1){
					
					// A clash counts only when the new name differs from the library's own old
					// name. For example, renaming SALES to MYLIB when MYLIB exists is blocked,
					// while keeping the name SALES is not.
					if (((LibraryTableCell)aLibs.get(cnt)).getName().equalsIgnoreCase(libName) && 
							!libName.equalsIgnoreCase(_libraryTableCell.getOldName())) {
						String messageStr = MessageFormat.format(
				                RB.getString("message.error.libnameexists.txt"), 
				                libName);
					
						JOptionPane.showMessageDialog(this, messageStr, 
				                RB.getString("title.libnameexists.txt"), JOptionPane.WARNING_MESSAGE);
						
						isExists = true;
						return false;
					}				
				}else if(_libraryActionType==2){
					
					// Delete asks once, while looking at the first stored library, and the answer
					// decides the outcome at once.
					if(JOptionPane.showConfirmDialog(this, 
							RB.getString("message.confirmaction.delete.txt"), 
		                    RB.getString("titles.confirm.txt"), 
		                    JOptionPane.YES_NO_OPTION, 
		                    JOptionPane.QUESTION_MESSAGE)==0)
						return true;
					else
						return false;
				}
			}
		}
    	
    	// Reached when no clash was found or when no libraries are stored.
    	return true;
    }

	public boolean isModifyExistingLibary() {
		return modifyExistingLib;
	}    
}
