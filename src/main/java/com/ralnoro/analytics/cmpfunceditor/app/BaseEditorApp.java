/*
 * Drives the editor's lifecycle, from a splash screen and a non-headless AWT setup through logon,
 * loading and teardown. openAndConnect runs on the Swing event thread, opens the subclass-built
 * desktop, drops any existing session and starts a ConnectTask whose callbacks route to
 * logonComplete or logonCanceled. logonComplete test-submits to the workspace, runs the optional
 * product check, publishes workspace and session globally, then starts LoadTask to map libraries,
 * build or refresh the data model and prime its cache. Hiding or closing the desktop, or a
 * "disconnectApp" frame property event, stops the SAS logger, releases cache or frame, and kills
 * and closes the workspace.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasconnect.FCmpLogonConnectionProfile;
import com.ralnoro.analytics.cmp.sasconnect.GenericLocalLogon;
import com.ralnoro.analytics.cmp.sasconnect.SASSession;
import com.ralnoro.analytics.cmp.sasconnect.SASSession2;
import com.ralnoro.analytics.cmp.sasconnect.SasConnectResourceKeys;
import com.ralnoro.analytics.cmp.sasconnect.impl.SASSessionImpl;
import com.ralnoro.analytics.cmp.sasio.SASSubmitWriter;
import com.ralnoro.analytics.cmp.sasio.SASio;
import com.ralnoro.analytics.cmp.sasio.Workspace;
import com.ralnoro.analytics.cmp.sasio.WorkspaceProxy;
import com.ralnoro.analytics.cmp.ui.logon.ConnectionProfile;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.LibraryMappingHelper;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.FCmpDataModeTypes;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.NavigationDataModel;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeMapLibrariesException;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpEnvironment;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;
import com.ralnoro.analytics.cmpfunceditor.visuals.LoadEventListener;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;
import com.ralnoro.analytics.ets.common.SASProductCheck;
import com.ralnoro.iom.SAS.IWorkspace;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 *  This class manages the visual elements for the Function Editor 'App' and provides facilities to
 *  manage splash screen icon display.
 *
 */
public abstract class BaseEditorApp implements GenericLocalLogon
{

	/**
	 * Runs once at class load, before any window exists; failures setting the look and feel or
	 * loading bundles are swallowed so startup continues with defaults.
	 */
	static
	{
		// if headless, switch to not headless
		String h = System.getProperty("java.awt.headless");
		// An unset property counts as headless too, so both null and "TRUE" are replaced by
		// "false"; any other value is left alone.
		if (	(h == null) ||
				(h.equalsIgnoreCase("TRUE")) )
		{
			System.setProperty("java.awt.headless", "false");	
		}		
		
		// look and feel stuff
		try { com.ralnoro.analytics.ui.ETSLookAndFeel.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); } catch (Exception e) { }

		// load our translation resources.
    	try { 
    		// Loading these bundles lets the later ResourceManager.getString lookups for task,
    		// license and product messages resolve their keys.
    		com.ralnoro.analytics.cmp.resources.ResourceManager.loadBundle(FCmpComponentKeys.class);
    		com.ralnoro.analytics.cmp.resources.ResourceManager.loadBundle(SasConnectResourceKeys.class);
    	}
    	catch (Exception e) 
    	{ 
    	}		
	}
	
	/**
	 * Built lazily by openMainWindow and cleared by handleWindowClosing, so null means no editor
	 * window is open.
	 */
	protected BaseDesktop _desktop = null;
	protected DataModelManager _dataModelManager = null;
	/**
	 * Static, so one splash frame is shared by the whole process; null means none is showing.
	 */
	protected static JFrame _splashScreen;
	protected MyWindowAdapter _adapter = null;
	protected abstract String[] getArgKeys();
	protected abstract String[] getArgValues();
	protected abstract FCmpDataModeTypes getViewMode();
	protected abstract DataModelManager createDataModel();
	protected abstract BaseDesktop createDesktop();
	
	/**
	 * Keys and values are parallel arrays matched by index, with the key compared
	 * case-insensitively; if STANDALONE appears more than once, the last entry with a non-null
	 * value decides, so STANDALONE=true gives true and STANDALONE=yes gives false.
	 */
	protected boolean isStandAlone()
	{
		String[] keys = getArgKeys();
		String[] values = getArgValues();
		boolean standalone = false;
		// A null keys array is treated as empty, giving false.
		int size = (keys != null ? keys.length : 0);
		for (int i=0; i < size; i++)
		{
			if (	(keys[i] != null) &&
					(keys[i].equalsIgnoreCase("STANDALONE")) &&
					(values[i] != null) ) 
			{
				standalone = (values[i].equalsIgnoreCase("TRUE"));
			}
		}
		return standalone;
	}
	
	/**
	 * Display the splash screen for the given property, class and class resource path
	 *
	 */
	protected static void displaySplash(String splashPropKey, Class propertyJavaClass, Class imageResource)   
	{
		// The bundle name is the package of propertyJavaClass plus ".resources", so com.a.b
		// becomes com.a.b.resources; ResourceBundle throws MissingResourceException for a missing
		// bundle or key rather than returning null.
		ResourceBundle bundle = PropertyResourceBundle.getBundle(propertyJavaClass.getPackage().getName()+".resources"); 
		if (bundle != null)
		{
			String property = bundle.getString(splashPropKey);
			// The property value is a resource path resolved against imageResource; a missing
			// resource gives a null URL and no splash appears.
			URL imgURL = imageResource.getResource(property);
			ImageIcon i = null;
			if (imgURL != null) i = new ImageIcon(imgURL);
			if (i != null)
			{
				displaySplash(i);
			}
		}
	}
	
	/**
	 * Display the splash screen
	 *
	 */
	protected static void displaySplash(ImageIcon splash)
	{
		if (splash == null) return;
		// The frame is built only on the first call; later calls reuse it and simply show it
		// again.
		if (	(_splashScreen == null) && 
				(splash.getImage() != null) )
		{	
			_splashScreen = new JFrame();
			_splashScreen.setUndecorated(true);
			// pack then resizes the frame to fit the image label, while the minimum size keeps it
			// at least 450 by 300.
			_splashScreen.setSize(new Dimension(455,305));
			_splashScreen.setMinimumSize(new Dimension(450, 300));
			_splashScreen.getContentPane().setBackground(Color.LIGHT_GRAY);
			_splashScreen.getContentPane().add(new JLabel(splash));
			_splashScreen.pack();
			_splashScreen.setLocationRelativeTo(null);
			_splashScreen.setResizable(false);
		}
		
		if (_splashScreen != null)
		{				
			UIUtilities_CMP.centerOnScreen(_splashScreen);
			_splashScreen.setVisible(true);
			_splashScreen.toFront();
			// Always-on-top keeps the splash above the main window while logon and loading run.
			_splashScreen.setAlwaysOnTop(true);
			_splashScreen.repaint();
		}		
	}
	
	
	/**
	 * close out the splash screen
	 *
	 */
	protected static void closeSplash()
	{
		closeSplash((JFrame)null);
	}
	
	/**
	 * close out the splash screen and bring the supplied frame forward
	 *
	 */
	protected static void closeSplash(JFrame andShow)
	{
		if (_splashScreen != null)
		{
			// The static field is cleared before disposal so that any later call finds no splash
			// to close.
			JFrame f = _splashScreen;
			_splashScreen = null;
			f.setVisible(false);
			f.dispose();
		}
		// Runs even when no splash was open, so a non-null frame is always raised.
		forceFront(andShow);
	}
	
	/**
	 * Bring the supplied frame forward
	 *
	 */
	protected static void forceFront(JFrame frame)
	{
		// Setting always-on-top and then clearing it lifts the frame above other windows without
		// pinning it, and NORMAL restores it from a minimized state.
		if (frame != null)
		{
		   frame.toFront();
		   frame.setAlwaysOnTop(true);
		   if (!frame.isVisible()) frame.setVisible(true);;
		   frame.setExtendedState(Frame.NORMAL);
		   frame.toFront();
		   frame.setAlwaysOnTop(false);
		}		
	}
	
	/**
	 * Initiate the display of the editor and connection to it.  
	 *
	 */
	protected void openAndConnect()
	{
        // Both steps must run on the Swing event thread; from any other thread the method reposts
        // itself with invokeLater and returns at once.
        if (SwingUtilities.isEventDispatchThread())
        {
	        openMainWindow();
	        connectToWorkspaceAndPopulate();
        }
        else
        {
            SwingUtilities.invokeLater(
                    new Runnable() 
                    {
                       public void run()
                       {
                           openAndConnect();
                       }
                    });
        }
	}
	
	/**
	 * The logon itself is asynchronous: ConnectTask reports back through logonComplete or
	 * logonCanceled, and each of these first clears the busy state.
	 */
	protected void connectToWorkspaceAndPopulate()
	{
		ConnectionProfile profile = null;
		
		// discard any existing session, killing its workspace if it no longer responds
		if (FCmpEnvironment.getSession() != null)
		{
			if (FCmpEnvironment.getSession().getWorkspace() != null)
			{
				Workspace workspace = WorkspaceProxy.getInstance(FCmpEnvironment.getSession().getWorkspace());
				if (workspace != null)
				{
					// The probe runs without a message; a workspace that fails it is killed and
					// detached before the session is dropped.
					if (!validWorkspace(workspace, false))
					{
					   	try { workspace.Kill();  workspace.setWorkspace(null);} catch (Throwable e) { }
					}				
				}
			}
			// From here the session is null, so a fresh logon follows.
			FCmpEnvironment.setSession(null);			
		}
		
		if (FCmpEnvironment.getSession() == null)
		{
	        FCmpLogonConnectionProfile profile1 = createLogonProfile();
			// setBusy dereferences _desktop, so openMainWindow must already have run;
			// openAndConnect guarantees this order.
			setBusy(true);
			
			// The splash is closed before the logon dialog can appear beneath it, and the main
			// frame is raised.
			closeSplash((_desktop != null ? _desktop.getJFrame() : null));
			// getFrame opens the main window if needed and supplies it as the logon task's owner
			// frame.
			ConnectTask t = new ConnectTask((com.ralnoro.analytics.cmp.ui.logon.ConnectionProfile)profile1, getFrame())
			{
				public void displayBusyMessage(String str) { BaseEditorApp.this.displayMessage(str); }
				protected void logonComplete(SASSessionImpl sasSession2, ConnectionProfile profile) { BaseEditorApp.this.setBusy(false); BaseEditorApp.this.logonComplete(sasSession2, profile); }				
				public void logonCanceled() { BaseEditorApp.this.setBusy(false); BaseEditorApp.this.logonCanceled(); }
			};
			t.start();
		}
		else 
		{
			closeSplash((_desktop != null ? _desktop.getJFrame() : null));
			//the user's already connected to the server		
			logonComplete(FCmpEnvironment.getSession(), null);
		}
	}
	
	protected FCmpLogonConnectionProfile createLogonProfile()
	{
        // The profile is built from the application name and the raw argument arrays.
        FCmpLogonConnectionProfile profile1 = new FCmpLogonConnectionProfile(AbstractSystemManager.getInstance().getApplicationName(), getArgKeys(), getArgValues());
   	    return profile1;
	}
	
	protected void displayLogonListener(ConnectionProfile profile, boolean trySingleSignon)
	{
	}
	
	//-------Logon callbacks----------//	
	
	/**
	 * Implements the GenericLocalLogon
	 */
	public void logonCanceled()
	{
		closeWindows();			
	}

	/**
	 * Implements the GenericLocalLogon
	 */
	public void logonComplete(com.ralnoro.analytics.cmp.sasconnect.SASSession sessionData, ConnectionProfile profile)
	{
		AbstractSystemManager.getInstance().getDebugLogger().fine("FCmpFunctionViewer::logonComplete entered. ");
		
		// A null session yields a null workspace, which validWorkspace rejects, so nothing else
		// runs.
		Workspace workspace = (sessionData != null ? com.ralnoro.analytics.cmp.sasio.WorkspaceProxy.getInstance(sessionData.getWorkspace()) : null);
		if (!validWorkspace(workspace, true))
		{
			return;
		}
		
		// On failure passedInitCheck has already called logonCanceled, so returning here is
		// enough.
		if (!passedInitCheck(workspace)) return;
		
		// establish the workspace
		SASio.WORKSPACE.setWorkspace(workspace);
		
		// establish glob members
		FCmpEnvironment.setSession(sessionData);		
	    
		// SAS log capture is started per workspace and stopped in closeDownWindowAndConnections;
		// an IOException is only logged and logon continues.
		if (sessionData != null){
       		if (sessionData.getWorkspace() != null){ 
                try {
               		AbstractSystemManager.getInstance().getLogGroupManager().startSasLogger(sessionData.getWorkspace());
                } catch (java.io.IOException ioe) {
                	AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, ioe.getMessage() == null ? "null" : ioe.getMessage(), ioe);            	
                }
	        }       		
		}
	        	
	    // A null profile leaves the status panel unchanged.
	    if (profile != null)
        {
            FCmpStatusPanel sPanel = _desktop.getStatusPanel();
        	if (sessionData != null && profile != null)
        	{
	    		// A direct connection shows localhost with the direct port; otherwise the remote
	    		// server name and remote port are shown.
	    		String serverInfo = "localhost";
	    		String portInfo = "" + profile.getSasDirectPort();
	    		if (!profile.getSasDirect())
	    		{
	    			serverInfo = profile.getSasServer();
	    			portInfo = "" + profile.getSasRemotePort();
	    		}	
	        	if (sPanel != null) sPanel.setMachineInfo(serverInfo, portInfo, true);
	        	SASSession s = FCmpEnvironment.getSession();
	        	// The user name is shown only for SASSession2, the type that exposes getUser.
	        	if (sPanel != null && s != null && s instanceof SASSession2)
	        	{
	        		sPanel.setUserName(((SASSession2)s).getUser(), true);
	        	}
        	}
        	else
        	{
        		if (sPanel != null)
            	{
            		sPanel.setMachineInfo("", "", false);
            		sPanel.setUserName("", false);
            	}
        	}	
        }        		        
		
        // Loading runs as a background task and needs a desktop with a status panel and busy
        // mechanism.
        LoadTask l = new LoadTask(_desktop.getBusyMechanism(), _desktop.getStatusPanel().getStatusBar());
        l.start();
	}
	
	
	//---------------Support for Products check ------------------//
	protected boolean doInitCheck()
	{
		// subclasses may enable this check
		return false;
	}
	
	/**
	 * The default empty list means there is nothing to check; subclasses return product codes
	 * instead.
	 */
	protected List getInitCodes()
	{
		return new ArrayList(); 
	}
	
	/**
	 * Maps each product code to the message shown when that product is missing.
	 */
	protected Map getInitCodeFailureMessages()
	{
		return new HashMap();
	}
	
	/**
	 * Returns the codes reported as not installed, in input order; when doInitCheck is false the
	 * result is always empty, so the check passes.
	 */
	protected String[] getInvalidInitChecks(IWorkspace workspace, List initCodesList)
	{
		if (initCodesList == null) return new String[]{};
		ArrayList invalidCodes = new ArrayList();
		
		if ( doInitCheck() )
		{
			String[] initCodes = new String[initCodesList.size()];
			initCodes = (String[]) initCodesList.toArray(initCodes);		
			// One flag per code at the same index; for codes [A, B] and flags [true, false], the
			// result is [B].
			boolean[] isInstalled = SASProductCheck.isInstalled(workspace, initCodes);
			for (int i=0; i < isInstalled.length; i++)
			{
				if (isInstalled[i] == false)
				{
					invalidCodes.add(initCodes[i]);
				}
			}			
		}

		String[] results = new String[invalidCodes.size()];
		results = (String[]) invalidCodes.toArray(results);
		return results;
	}
		
	/**
	 * Codes without a message entry add no text; if none of them has one, no dialog appears, but
	 * the logon is still canceled and false returned.
	 */
	protected boolean passedInitCheck(Workspace w)
	{
		List initCodes = getInitCodes();
		if (initCodes == null) return true;
		String[] invalidCodes = getInvalidInitChecks(w, initCodes);
		if (invalidCodes == null || invalidCodes.length == 0) return true;
		
		Map errorMsgs = getInitCodeFailureMessages();

		// create a proper error msg
		StringBuffer missingInits = new StringBuffer();
		for (int i=0; i < invalidCodes.length; i++)
		{
			String msg = (String)errorMsgs.get(invalidCodes[i]);
			if (msg != null)
			{
				missingInits.append(msg+"\n");
			}
		}
		// The dialog lists one line per failing code, then a blank line, then the licensing text.
		if (missingInits.length() > 0)
		{
			missingInits.append("\n");
			missingInits.append(ResourceManager.getString("FCmp.Appplication.missingProductLicenses.txt"));
			UserMessage.showErrorMessage(null, missingInits.toString());
		}

		// un-load 
		logonCanceled();
		
		return false;
	}
	//---------------End Support for Products check ------------------//
	
	
	/**
	 * pre verify the workspace by trying to run a data _null_ program
	 *
	 */
	public boolean validWorkspace(IWorkspace workspace, boolean msg)
	{
		// quick
		if (workspace == null)
		{
			// Null means no workspace to probe.
			return false;
		}	
		
		// go deeper
		PrintWriter pw = null;
		try
		{
			// Submits a minimal SAS step through SASSubmitWriter; PrintWriter never throws
			// IOException itself but records it, so checkError after flush reports a failed
			// submit.
			pw = new PrintWriter(new SASSubmitWriter(workspace));
	        String initSubmit = "data _null_;\nrun;\nquit;";
	        pw.println(initSubmit);
	        pw.flush();	
	        if (pw.checkError())
	        {
	        	return false;
	        }
	        else
	        {
	        	return true;
	        }	        
		}
		catch (Throwable t)
		{
			// Only a thrown exception shows the license message and cancels; a checkError failure
			// returns false quietly.
			if (msg)
			{
				String message = ResourceManager.getString("FCmp.Appplication.license.txt");
				UserMessage.showErrorMessage(null, message);
				logonCanceled();
			}
			
			return false;
		}
		finally
		{
			if (pw != null)
			{
				// Close errors are ignored so they cannot change the probe's result.
				try { pw.close(); } catch (Exception w) { }
			}
		}
	}
	
	public void setBusy(boolean busy)
	{
		// Requires _desktop to be non-null.
		_desktop.getBusyMechanism().setBusy(busy);
	}
	
	/**
	 * State passes from the background body to completedSwingWork through the two fields: library
	 * errors as text and a cache failure as an exception.
	 */
	protected class LoadTask extends FCmpTask
    {
        private String errors = null;
        protected Exception _libLoadExcept = null;

        protected LoadTask(BusyMechanism b, StatusBar statusBar)
        {
            super("MapLibraries"                                                                                         , 
                    com.ralnoro.analytics.cmp.resources.ResourceManager.getString("FCmp.mapLibraryTask.errMsg.txt")                , 
                    statusBar,
                    com.ralnoro.analytics.cmp.resources.ResourceManager.getString("FCmp.mapLibraryTask.statusMsg.txt")             ,
                    com.ralnoro.analytics.cmp.resources.ResourceManager.getString("FCmp.mapLibraryTask.successMsg.txt")            ,
                    com.ralnoro.analytics.cmp.resources.ResourceManager.getString("FCmp.mapLibraryTask.statusErrMsg.txt")          ,
                    b);
        }
         
        /**
         * Task body.
         * The libraries are mapped, the data model is created or updated and
         * the navigation cache is primed.
         */
        protected void fCmpDoOnBackgroundThread() throws Exception
        {
            LibraryMappingHelper libraryHelper = new LibraryMappingHelper(com.ralnoro.analytics.cmpfunceditor.utils.FCmpEnvironment.getSession());
            // loadLibraries returns error text; a non-empty value is reported after the Swing
            // work.
            errors = libraryHelper.loadLibraries(BaseEditorApp.this.getArgKeys(), BaseEditorApp.this.getArgValues());
            
            // The first load creates the model and attaches a LoadEventListener to its navigation
            // model; later reconnects reuse the model and only swap in the new session.
            if (BaseEditorApp.this._dataModelManager == null)
        	{
        		BaseEditorApp.this._dataModelManager = BaseEditorApp.this.createDataModel();
        		PropertyChangeListener pcl = new LoadEventListener(_desktop.getJFrame(), BaseEditorApp.this._dataModelManager.getNavigationModel());
                NavigationDataModel ndm = BaseEditorApp.this._dataModelManager.getNavigationModel();
                ndm.addPropertyChangeListener(pcl);
        	}
        	else
        	{
        		BaseEditorApp.this._dataModelManager.setSession(FCmpEnvironment.getSession());
        	}	       
            
            // prime the cache
            UIUtilities.updateBusyMessage(_desktop.getJFrame(), com.ralnoro.analytics.cmp.resources.ResourceManager.getString("FCmp.loadElementSummaryTask.statusMsg.txt"));
            // a failure here is kept and rethrown once the Swing work completes
            try
            {
                // The exception is stored rather than thrown so the Swing step still attaches the
                // model.
                BaseEditorApp.this._dataModelManager.getNavigationModel().primeCache();
            }
            catch (Exception e)
            {
                _libLoadExcept = e;
            }
        }
        
        /**
         * Overridden to perform error processing for an exception.
         */
        protected void completedSwingWork() throws Exception
        {
            // The desktop is attached and view requests are handled before any error is raised, so
            // the UI shows whatever did load.
            BaseEditorApp.this._desktop.attachToDataModel(_dataModelManager);
            BaseEditorApp.this.detectViewRequest();
            // Library mapping errors take precedence; the cache exception is rethrown only when
            // mapping reported no errors.
            if (	(errors != null) &&
                    (errors.length() != 0) )
	        {
            	// The mapping error text becomes the task's error message before the exception is
            	// thrown.
            	setDefaultErrorMsg(errors);	        
	            throw new FeMapLibrariesException(errors);
	        }
            else if (_libLoadExcept != null)
            {
	            throw _libLoadExcept;
	        }
       }
    }

    /**
     * Given the command line arguments see if there is a command to display
     * some type of object from the library.  The following requests are valid:  DataSet, 
     * Library, Package and Function.  These need to come in the form of
     * a key, value pair.
     *
     */
    protected void detectViewRequest()
    {
    	// we need a desktop to perform this, ensure one exists...
    	if ( (_desktop instanceof FCmpDesktop) == false )
    	{
    		// Only FCmpDesktop offers display, so other desktops ignore view requests.
    		return;
    	}
    	
    	String[] keys = getArgKeys();
    	String[] values = getArgValues();
    	FCmpDesktop fd = (FCmpDesktop)_desktop;
    	
    	// either request or not
    	if (keys == null) return;
    	
    	// process
    	for (int i=0; i < keys.length; i++)
    	{
    		// null key results in no key
    		if (keys[i] == null) continue;
    		
    		String key = keys[i].trim().toUpperCase();
    		// Values are read at the same index as keys; a null value skips the entry.
    		String value = values[i];
    		if (value != null) value = value.trim();
    		else continue;
    		
    		if (key.equals("DATASET"))
    		{
    			fd.display(ETSEntitySummaryType.DATASET, value);
    		}
    		else if (key.equals("LIBRARY"))
    		{
    			fd.display(ETSEntitySummaryType.LIBRARY, value);
    		}
    		else if (key.equals("PACKAGE"))
    		{
    			fd.display(ETSEntitySummaryType.FCMP_PACKAGE, value);
    		}
    		else if (key.equals("FUNCTION"))
    		{
    			fd.display(ETSEntitySummaryType.FCMP_FUNCTION, value);
    		}
    	}
    }
    
    /**
     * Hide the desktop window
     *
     */
	public void closeWindows()
	{
		// Only hides the window; hiding fires the componentHidden listener added in
		// openMainWindow, which tears down connections.
		if (_desktop == null) return;
        if (_desktop.isVisible())
        {
            _desktop.setVisible(false);
        }
	}
	
	/**
	 * Sets the look and feel again for each instance, ignoring failures.
	 */
	protected BaseEditorApp() 
	{
		// some general, easy look and feel
		try { com.ralnoro.analytics.ui.ETSLookAndFeel.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); } catch (Exception e) { }
	}
	
	/**
	 * Open the main application window.
	 *
	 */
	protected JFrame openMainWindow()
	{
		// Listeners are attached only when the desktop is first created; later calls just show and
		// raise the existing window.
		if (_desktop == null) 
		{
			_desktop = createDesktop();
 	        // Watches the frame for the "disconnectApp" property.
 	        _desktop.getJFrame().addPropertyChangeListener(new DisconnectPropertyChangeListener());
 	        ComponentAdapter ca = new ComponentAdapter() 
 	        {
 		         // Hiding the desktop closes the window and its connections.
 		         public void componentHidden(ComponentEvent e) { closeDownWindowAndConnections(); }
 		         public void componentShown(ComponentEvent e){ }
 	        };
        
 	        _desktop.addComponentListener(ca);
			UIUtilities_CMP.centerOnScreen(_desktop.getJFrame());
		
	        // listener to detect when the user wants to close the app
			if (_adapter == null) _adapter = new MyWindowAdapter();
	        // The adapter is created once and reused until handleWindowClosing clears it.
	        _desktop.addWindowListener(_adapter);				
		}
		if (_desktop != null)
		{
			_desktop.setVisible(true);
	        _desktop.toFront();
		}
		return _desktop.getJFrame();
	}
	
	/**
	 * windowClosing does nothing, so teardown runs on windowClosed, after the frame has been
	 * disposed.
	 */
	protected class MyWindowAdapter extends WindowAdapter 
	{  
		public void windowClosing(WindowEvent e)
	    {
	    }

	    public void windowClosed(WindowEvent e)
	    {
            handleWindowClosing();
	    }
	}
	
	/**
	 * Removes the listener before teardown; clearing the fields makes the next openMainWindow
	 * build a fresh desktop and the next load a fresh data model.
	 */
	protected void handleWindowClosing()
	{
		closeSplash((JFrame)null); // this should close the splash anyhow
		if ((_desktop != null) &&
			(_adapter != null) )
		{
			_desktop.removeWindowListener(_adapter); 
		}
		closeDownWindowAndConnections();
		_desktop = null;
		_dataModelManager = null;
		_adapter = null;
	}
    
    // release the busy mechanism if necessary
    public void unfreeze()
    {
    	// Requires _desktop to be non-null.
    	_desktop.getBusyMechanism().backdoorUnfreeze();
    }
	
	/**
	 * Teardown order: splash, SAS logger, then cache and JDBC connection or frame, then workspace
	 * kill, session clear and workspace close; each step catches its own errors.
	 */
	protected void closeDownWindowAndConnections()
	{
		closeSplash((_desktop != null ? _desktop.getJFrame() : null));
	    SASSession s = FCmpEnvironment.getSession();
	    if (s != null && s.getWorkspace() != null) {
            try {
                AbstractSystemManager.getInstance().getLogGroupManager().stopSasLogger(s.getWorkspace());
            } catch (java.io.IOException ioe) {
                AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, ioe.getMessage() == null ? "null" : ioe.getMessage(), ioe);
            }
        }       
		// A SASSession2 gets its cache destroyed and JDBC connection released; otherwise the frame
		// is disposed, and the method returns early when there is no desktop, leaving the
		// workspace and session in place.
		if ((s != null) && (s instanceof com.ralnoro.analytics.cmp.sasconnect.SASSession2))
		{			
	       	try { _desktop.getDataModelManager().destroyCache(); } 
	       	catch (Exception e) 
	       	{ 
                try { AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, "BaseEditorApp::destroyCache failed", e); } catch (Throwable t) { }        	
	       	}
	       	((SASSession2)s).releaseJDBCConnection();
		}
		else
		{
	        if (_desktop == null) return;
			JFrame foo = _desktop.getJFrame();
			_desktop = null;
			if (foo != null)
			{
				foo.dispose();
			}
		}

		// The global workspace is held so the same object can still be closed after it is killed
		// and the session is cleared.
		Workspace workspace = SASio.WORKSPACE;
       	try { SASio.WORKSPACE.Kill(); } catch (Exception e) { }
		try { FCmpEnvironment.setSession(null); } catch (Exception e) 
		{ 
            try { AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, "BaseEditorApp::workspace to null", e); } catch (Throwable t) { }        	
		}
        try { if (workspace != null && workspace.isOpened()) workspace.Close(); } catch (Exception e)
        {
            try { AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, "BaseEditorApp::workspace close", e); } catch (Throwable t) { }
        } 
	}
	
    /**
     * Return the main function viewer window.
     * @return a JFrame.
     */
    public JFrame getFrame()
    {
        // Each call opens the main window if needed and shows and raises it.
        return openMainWindow();
    }
	
    /**
     * A "disconnectApp" change runs full window teardown, destroys an FCmpDesktop, then calls the
     * restartMain hook.
     */
    class DisconnectPropertyChangeListener implements PropertyChangeListener{
    	  public void propertyChange(PropertyChangeEvent evt){
    		 String propertyName = evt.getPropertyName();
             if (propertyName.equals("disconnectApp"))
             {
            	 //get the desktop
            	 BaseDesktop d = _desktop;
        	 	 handleWindowClosing();
        	 	 if (d != null && d instanceof FCmpDesktop){
        	 		 ((FCmpDesktop)d).destroy();
        	 	 }
        	 	 restartMain();
             }        		  
    	  }
    }
    //Hook for subclasses that need to start the main again.
    protected void restartMain(){
    	// do nothing...
    }
    
    /**
     * Same thread handling as openAndConnect; getFrame opens the main window if it is not open.
     */
    public void displayMessage(final String message)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            UIUtilities.updateBusyMessage(getFrame(), message);
        }
        else
        {
            SwingUtilities.invokeLater(
                    new Runnable() 
                    {
                       public void run()
                       {
                           displayMessage(message);
                       }
                    }
            );
        }
    }
}
