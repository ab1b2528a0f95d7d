package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.sasio.ILibrefCreator;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.iom.SAS.IWorkspace;

import java.awt.Container;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;
import java.util.EventObject;
import java.util.List;
import javax.swing.JOptionPane;

/**
 *	this command lets the user select a directory and a library name
 *	and assigns the corresponding library
 */
public class ToolsSetupLibrariesCommand extends RiskItemCommand {

    /**
     * Library name from the last run of doCommand; null until a run gets past the replace
     * confirmation.
     */
    String _createdLibref = null;
    /**
     * a simple prompt that asks the user for a directory and a library name
     */
    protected static class NewLibraryPrompt implements RiskItemPrompt {
        /**
         * Option returned by the last showSaveDialog call; 0 until the dialog has been shown.
         */
        private int _option;

        private ILibrefCreator _creator = null;

        /**
         * @param ws    - a workspace

         */
        public NewLibraryPrompt(IWorkspace ws) {
            // A null message selects the creator's plain constructor, so the other arguments have
            // no effect here.
            this(ws, null, null, null, false, false, false);
        }

        /**
         * Constructor 
         * @param ws   - a workspace 
         * @param message       - an optional message you would like 
         *                        displayed to the user
         * @param requestedLibrary  - an optional init library name you 
         *                            would like displayed to the user by default
         * @param requestedPath - an optional path you would like it used
         *                        as a starting point
         */
        public NewLibraryPrompt(IWorkspace ws, String message, 
                                String requestedLibrary, String requestedPath) {
            // Both library and path stay editable, and the name is not restricted to a match.
            this(ws, message, requestedLibrary, requestedPath, true, true, false);
        }
        
        /**
         * Constructor 
         * @param ws   - a workspace
         * @param messageText         - an optional message you would like 
         *                           displayed to the user
         * @param libraryName            - an optional init library name you 
         *                                 would like displayed to the user by default
         * @param pathname     - an optional path you would like it used
         *                       as a starting point
         * @param libraryEditable           - an option to decide whether library is usable
         *                                    or not
         * @param pathEditable              - an option to decide whether pathname is usable
         *                                    or not
         * @param restrictedToMatchingName  - an option to specify a curtain library name,
         */
        public NewLibraryPrompt(IWorkspace ws, 
        						String messageText, 
        						String libraryName, 
        						String pathname, 
        						boolean libraryEditable, 
        						boolean pathEditable,
        						boolean restrictedToMatchingName) {
            // The creator browses SASio's workspace (ws is not handed to it).
            // A null message picks the plain ILibrefCreator constructor and drops libraryName,
            // pathname and all three flags; a non-null message is needed for them to be applied.
            if (messageText == null) {
                _creator = new ILibrefCreator();
            } else {
                _creator = new ILibrefCreator(messageText, libraryName, 
                								pathname, libraryEditable, pathEditable,
                								restrictedToMatchingName);
            }
        }
        /**
         * @see com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt#setModal(boolean)
         */
        public void setModal(boolean modal) {
            // ignore 
        }
        /**
         * @see com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt#setVisible(boolean)
         */
        public void setVisible(boolean visible) {
            // The visible flag is not read: every call shows the save dialog on the main view and
            // stores the option it returns.
            _option = _creator.showSaveDialog(MainView.getView().getComponent());
        }
        /**
         * @see com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt#getReturnCode()
         */
        public int getReturnCode() {
            return _option;
        }
        /**
         * @see com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt#getRiskItem()
         */
        public RiskItem getRiskItem() {

            // A library has no risk item, so there is none to return.
            return null;
        }
        /**
         * @return the selected directory
         * @throws FileNotFoundException if no existing directory is selected
         */
        public java.io.File getSelectedFile() throws FileNotFoundException {
            java.io.File file = _creator.getSelectedFile();
            // An unselected and a missing directory raise the same exception; with no selection
            // the message is "null", as given by String.valueOf.
            if (file == null || !file.exists()) {
                throw new FileNotFoundException(String.valueOf(file));
            }
            return file;
        }
        /**
         * @return the selected library name
         */
        public java.lang.String getLibraryName() {
            String libraryName = _creator.getLibraryName();
            return libraryName;
        }
        
        /**
         * @return whether the selected library is mapped or not
         */
        public boolean useAlreadyMapped(){
            return _creator.useAlreadyMapped();
        }

        /**
         * @return whether the selected library is a new one
         */
        public boolean isNew() throws FileNotFoundException {
            return _creator.isNew();
        }
        /**
         * create libref is path is selected
         * @return whether a new Libref had been created
         * @throws FileNotFoundException
         */
        public boolean createSelectedLibref() throws FileNotFoundException {
            // True only when the creator returns a non-null libref.
            boolean created = _creator.createSelectedLibref() != null;
            return created;
        }
		/**
		 * @see com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt#getWindow()
		 */
		public java.awt.Container getWindow() {
			
			// ILibrefCreator is itself a Container, so it serves as the prompt's window.
			return _creator;
		}   
        
    }

    /**
     * Workspace handed to every prompt this command creates; null when the no-argument constructor
     * finds no session.
     */
    IWorkspace _workspace;

    /** 
     * constructor 
     * 
     * @param ws a workspace object to be used while checking libraries 
     */
    public ToolsSetupLibrariesCommand(IWorkspace ws, String messageText, String libraryName, String pathName) {
        // Both fields editable, and no matching-name restriction.
        this(ws, messageText, libraryName, pathName, true, true, false);
    }
    
    /**
     * constructor
     * 
     * @param ws a workspace object to be used while checking libraries 
     * @param messageText         - an optional message you would like 
     *                           displayed to the user
     * @param libraryName            - an optional init library name you 
     *                                 would like displayed to the user by default
     * @param pathName     - an optional path you would like it used
     *                       as a starting point
     * @param libraryEditable           - an option to decide whether library is usable
     *                                    or not
     * @param pathEditable              - an option to decide whether pathname is usable
     *                                    or not
     */
    public ToolsSetupLibrariesCommand(IWorkspace ws, String messageText, String libraryName, String pathName, 
    								  boolean libraryEditable, boolean pathEditable) {
        this(ws, messageText, libraryName, pathName, libraryEditable, pathEditable, false);
    }
    
    /**
     * constructor
     * 
     * @param ws a workspace object to be used while checking libraries 
     * @param messageText         - an optional message you would like 
     *                           displayed to the user
     * @param libraryName            - an optional init library name you 
     *                                 would like displayed to the user by default
     * @param pathName     - an optional path you would like it used
     *                       as a starting point
     * @param libraryEditable           - an option to decide whether library is usable
     *                                    or not
     * @param pathEditable              - an option to decide whether pathname is usable
     *                                    or not
     * @param restrictedToMatchingName  - an option to specify a curtain library name                                 
     */
    public ToolsSetupLibrariesCommand(IWorkspace ws, String messageText, String libraryName, String pathName, 
			  boolean libraryEditable, boolean pathEditable, boolean restrictedToMatchingName) {
    	
    	// Sets the workspace; the field initializers run inside that constructor, before the
    	// assignments below, so they do not undo these values.
    	this(ws);
    	_messageText = messageText;
    	_requestedLibref = libraryName;
    	_requestedPath = pathName;
    	_pathEditable = pathEditable;
    	_libraryEditable = libraryEditable;
    	_showMatchingExisting = restrictedToMatchingName;
    }

    /**
     * constructor 
     * 
     * @param ws a workspace object to be used while checking libraries 
     */
    public ToolsSetupLibrariesCommand(IWorkspace ws) {
        _workspace = ws;
    }
    /**
     * constructor 
     */
    public ToolsSetupLibrariesCommand() {
    	// The workspace is null without a session; canDoCommand refuses in that case as well.
    	_workspace = MainView.getView().getSession() != null ? MainView.getView().getSession().getWorkspace() : null;
    }

    /**
     * These are declared after the constructors but run before any constructor body. Each one
     * holds its default unless the seven-argument constructor sets it.
     */
    String _requestedLibref = null;
    String _requestedPath = null;
    String _messageText = null;
    boolean _pathEditable = true;
    boolean _libraryEditable = true;
    boolean _showMatchingExisting = false;
    
    /**
     * specifies a value for the library name
     * @param nm a library name
     */
    public void setRequestedLibrary(String nm) {
    	// Read when createRiskItemPrompt builds the prompt.
    	_requestedLibref = nm;    	
    }
    /**
     * @see com.ralnoro.analytics.risk.c_swing.commands.Command#canDoCommand(
     * 		java.util.EventObject, java.lang.Object)
     */
    protected boolean canDoCommand(EventObject e, Object context) throws Exception {

        // Checks for a session at the time of the check, not for the workspace captured at
        // construction.
        return MainView.getView().getSession() != null;
    }

    /** 
     * @see com.ralnoro.analytics.risk.c_swing.commands.Command#doCommand(
     * 		java.util.EventObject, java.lang.Object)
     **/
    protected void doCommand(EventObject ev, Object context) throws Exception {

        // The cast holds because createRiskItemPrompt returns a NewLibraryPrompt, and an override
        // must keep that type.
        NewLibraryPrompt prompt = (NewLibraryPrompt) getRiskItemPrompt();

        try {
            // Confirmation is asked only for a name that is neither already mapped nor new.
            if (!prompt.useAlreadyMapped() && !prompt.isNew()){
                String libname = prompt.getLibraryName();
                MessageFormat fmt = new MessageFormat(
                    ResourceManager.getResource(
                        ToolsSetupLibrariesCommand.class,
                        "replaceLibrary.fmt.txt"));
                // Do you want to replace existing library name?
                int option = UserMessage.showConfirmationDialog(MainView.getView().getComponent(),
                		fmt.format(new Object [] {libname}),
                        libname, JOptionPane.OK_CANCEL_OPTION, 3, false);
                // Any answer other than 0 stops before a libref is created and leaves
                // _createdLibref as it was.
                if (option != 0) {
                    return;
                }
            }
            boolean created = false;
            // An already mapped library is reused, so nothing is created and created stays false.
            if (!prompt.useAlreadyMapped()){
                created = prompt.createSelectedLibref();
            }
            // Recorded before the directory check, so getLibraryName returns the name even when
            // that check fails.
            _createdLibref = prompt.getLibraryName();
            // throws if the selected directory does not exist
            prompt.getSelectedFile();

            // The session is told only about a libref this run created, and only after the
            // directory check has passed.
            if (created) {
                MainView.getView().getSession().createdLibrary(_createdLibref);
            }

        } catch (java.io.FileNotFoundException e) {
            // A missing directory and a FileNotFoundException from isNew or createSelectedLibref
            // both end here with the same message. The exception is not passed on to the caller.
            UserMessage.showErrorMessage(
            		MainView.getView().getComponent(),
            		ResourceManager.getResource(ToolsSetupLibrariesCommand.class, "noFile.txt"));
        }
    }
    /** 
     * @see com.ralnoro.analytics.risk.c_swing.commands.Command#createRiskItemPrompt()
     */
    protected RiskItemPrompt createRiskItemPrompt() {
    	// The message, name, path, both editable flags and the matching-name restriction reach the prompt.
    	NewLibraryPrompt nlp = new NewLibraryPrompt(_workspace, _messageText, _requestedLibref, _requestedPath,
    	                                            _libraryEditable, _pathEditable, _showMatchingExisting);

        return nlp;
    }
    
    /**
     * Returns the library name which the user selected in the process
     * of creating this command instance 
     * 
     * @return selectedLibname
     */
    public String getLibraryName(){
    	// Null until doCommand has passed the confirmation step.
    	return _createdLibref;
    }
    
    /**
     * this is a convinience method which includes the code which
     * validate the current librarname and asks users for a number
     * of options or to confirm that current one should be used or not
     * 
     * @param selectedName  - the current value of the library name
     * @param currentLibnames - a list of all available library names
     * 
     * @return  the libraryname which should be used instead
     * @throws RiskException - if something goes wrong
     */
    public static String validateLibraryName(String selectedName, List currentLibnames) throws RiskException {
    	// Requires a main view session whenever the library is not in the list, since the prompt
    	// needs its workspace.
    	return validateLibraryName(MainView.getView().getSession(), selectedName, currentLibnames);
    }
    
	/**
	 * this is a convinience method which includes the code which
	 * validate the current librarname and asks users for a number
	 * of options or to confirm that current one should be used or not
	 * 
	 * @param session the current risk engine session object
	 * @param selectedName  - the current value of the library name
	 * @param currentLibnames - a list of all available library names
	 * 
	 * @return  the libraryname which should be used instead
	 * @throws RiskException - if something goes wrong
	 */
	public static String validateLibraryName(Session session, 
                                             String selectedName, 
                                             List currentLibnames) throws RiskException {

		// A name without a dot belongs to WORK: "PRICES" gives WORK, and "MKT.PRICES" gives MKT.
		String libName = "WORK";
		
		// Only the first dot splits the name: "A.B.C" gives library "A".
		int dotIndex = selectedName.indexOf(".");
		if (dotIndex != -1) {
			libName = selectedName.substring(0, dotIndex);
		}
		
		CaseInsensitiveList libNames = new CaseInsensitiveList();
		libNames.addAll(currentLibnames);
		
		// A library that is already known returns the name unchanged, without a dialog. An empty
		// list always leads to the prompt.
		if (!libNames.contains(libName)) {
			
		    // select an existing libname if any library is registered 
			ToolsSetupLibrariesCommand command = new ToolsSetupLibrariesCommand(
			                    session.getWorkspace(),
								ResourceManager.getResource(ToolsSetupLibrariesCommand.class, "preSpecifiedLib.txt"),
								libName, null, true, true, true);
			
			// The prompt opens preloaded with libName and restricted to a matching name. When
			// execute returns false, the method returns null.
			if (command.execute()) {
					
				String newlibName = command.getLibraryName();
				
				// A successful run that yields no library name is an error, not a cancellation.
				if (newlibName == null || newlibName.trim().length() == 0) {
									
					MessageFormat format = ResourceManager.getMessageFormat(
							ToolsSetupLibrariesCommand.class,
							"ToolsSetupLibrariesCommand.errmsg.libNotFound.fmt.txt");

					String err = format.format(new Object[] {libName});
					
					throw new RiskException(err);
				}
				
				// The name is rewritten only for a different library: choosing "MKT2" turns
				// "MKT.PRICES" into "MKT2.PRICES".
				if (!newlibName.equalsIgnoreCase(libName)) {
					selectedName = newlibName + "." + selectedName.substring(dotIndex + 1);
				}
			} else {
				// Null tells the caller that no library was chosen.
				selectedName = null;
			}
		}
			
		return selectedName;
	}
}
