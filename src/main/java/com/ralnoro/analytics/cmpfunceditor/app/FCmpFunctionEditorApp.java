/*
 * Shows a fixed notice window, then starts the function editor. main builds a centered,
 * non-resizable frame with a localized notice (falling back to built-in text), caches it and shows
 * it. It then pushes an event-queue proxy and installs a default uncaught-exception handler, so
 * failures on any thread reach processUnhandledException, which logs them and may show an error
 * dialog. After the splash, startup loads logging configuration and reads the ViewMode and DEBUG
 * arguments. On the first run it installs a new system manager and opens the editor singleton.
 * handleWindowClosing clears the singleton and manager so a later startup builds them again.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.components.log.LogGroupManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.ArgHelper;
import com.ralnoro.analytics.cmpfunceditor.FCmpCapabilities;
import com.ralnoro.analytics.cmpfunceditor.FCmpDataModeTypes;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.DataModelManagerImpl;
import com.ralnoro.analytics.cmpfunceditor.resources.FCmpResourceLocatorAnchor;
import com.ralnoro.analytics.cmpfunceditor.sascode.SASCodeHolder;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpEnvironment;
import com.ralnoro.analytics.ui.ETSLookAndFeel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.util.logging.Level;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The FCMP function editor is no longer supported and will output an error message when run; the
 * editor itself then opens as well.
 */
public class FCmpFunctionEditorApp extends BaseEditorApp
{
    /**
     * Caches the notice frame so later calls to main, such as from restartMain, reshow the same
     * frame instead of building another.
     */
    static JFrame _instance = null;

	// passes any exception thrown while dispatching AWT events to the default uncaught handler
	public static class EventQueueProxy extends EventQueue {
		
		@Override
		protected void dispatchEvent( final AWTEvent newEvent ) {
			try {
				super.dispatchEvent(newEvent);
			}
			catch(Throwable t) {
				// With no default handler installed, the throwable is dropped and dispatch goes on
				// with the next event.
				Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
				if( h != null )
					h.uncaughtException(Thread.currentThread(), t);
			}
		}
	}

	static {
		// Runs once when the class loads, before main; a look-and-feel failure is ignored and the
		// platform default stays in effect.
		try { ETSLookAndFeel.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() ); }
		catch(Exception e) {}
	
		FCmpDesktop.loadResourceBundles();		
	}
	
	/**
	 * constructor
	 */
	protected FCmpFunctionEditorApp() {
		super();
		
		try { ETSLookAndFeel.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() ); }
		catch(Exception e) {}
	}
		
	
	public static void main(String[] args) 
	{
        if( _instance == null )
        {
        	// Default message
			String errorMsg = "The SAS\u00AE FCmp Function Editor is no longer available. \n\nTo view fcmp functions and subroutines please refer to the SAS\u00AE documentation for the proper SAS\u00AE code syntax.";
			String applicationName = "SAS\u00AE FCmp Function Editor";
			try {
				ResourceBundle rb = PropertyResourceBundle.getBundle(FCmpFunctionEditorApp.class.getPackage().getName() + ".resources");
				errorMsg = rb.getString("FCmpFunctionEditor.nolongervalid.txt");
				applicationName = rb.getString("FCmp.ApplicationName.txt");
			} catch(Throwable t) {}
			
			// JLabel renders HTML only when the text starts with <html>, and plain newlines do not
			// break lines there, so each one becomes <br>.
			String errorText = "<html><body><h2 align=center valign=center>" + errorMsg.replace("\n", "<br>") + "</h2></body></html>";
			JFrame instance = new JFrame(applicationName);
			JPanel containMsg = new JPanel(new BorderLayout());
			JLabel label = new JLabel(errorText);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setVerticalAlignment(SwingConstants.CENTER);
			containMsg.add(BorderLayout.CENTER, label);
			instance.setContentPane(containMsg);
			
			// Equal size, preferred and minimum sizes, together with resizing switched off, hold
			// the frame at 600x300.
			instance.setSize(new Dimension(600, 300));
			instance.setPreferredSize(new Dimension(600, 300));
			instance.setMinimumSize(new Dimension(600, 300));
			// Hiding instead of disposing keeps the cached frame usable by the setVisible call
			// below.
			instance.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			instance.setAlwaysOnTop(true);
			instance.setResizable(false);
			
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dim1 = instance.getSize();
            // Centers the frame on the screen; for example, a 1920x1080 screen gives
            // ((1920-600)/2, (1080-300)/2) = (660, 390).
            instance.setLocation( (dim.width - dim1.width) / 2, (dim.height - dim1.height) / 2 );
            
            _instance = instance;
        }
        _instance.setVisible(true);

		
		final EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		// Pushing the proxy routes every later AWT event through its dispatchEvent. An exception
		// on the event thread is therefore caught there and passed to the default uncaught handler
		// installed below.
		queue.push(new EventQueueProxy());

        Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler () {
        	// Captures the handler that was in place before this one is installed, so exceptions
        	// that are not reported still reach it.
        	Thread.UncaughtExceptionHandler mainHandler = Thread.getDefaultUncaughtExceptionHandler();
        	
        	@Override
            public void uncaughtException(Thread t, Throwable e) {
        		boolean handled = processUnhandledException(t, e);
        		
        		if( !handled && mainHandler != null )
        			mainHandler.uncaughtException(t, e);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        
        displaySplash( "FCmpDesktop.fcmpSplash.image",
        		FCmpAppKeys.class,
        		FCmpResourceLocatorAnchor.class
        		);
	
		// Arguments must be stored before startup, which reads them back through getArgs.
		setArgs(args);
		FCmpCapabilities.loadKeys(args);
		
        startup();
	}

	// instance holder	
	private static FCmpFunctionEditorApp _editor = null;

	// instance holder of args
	private static String[] _args = null;

	// instance holder of command line key/value pairs
	private static String[] _keys = null;	
	private static String[] _values = null;
	private static FCmpDataModeTypes _viewMode = FCmpDataModeTypes.FUNCTIONS;
	private static FCmpSystemManager _fcmpSystemManager = null;


	/**
	 * getInstance
	 * 
	 * @return
	 */
	public synchronized static FCmpFunctionEditorApp getInstance() {
		// Creates the editor lazily; startup stores the system manager before its first call here,
		// so the new editor is linked to that manager.
		if ( _editor == null ) {
			_editor = new FCmpFunctionEditorApp();
			if (_fcmpSystemManager != null) {
				_fcmpSystemManager.setFCmpFunctionViewer(_editor);
			}
		}
		
		return _editor;
	}
	
	/**	
	 * startup
	 */
	protected static void startup() {
        
		boolean debugMode = false;
		
		try {
			// A failure to write or load the log configuration is ignored, and startup continues
			// with whatever logging is already configured.
			SASCodeHolder sch = new SASCodeHolder();
			sch.writeAndLoadLog4JConfig(getArgs());
		}
		catch(Throwable t) {
			
		}
		
		
		// look for specified values at command line
		String[] args = getArgs();
		if ( args != null ) {
			// Both arrays match the argument count, and splitArgs fills each key with its value at
			// the same index.
			_keys = new String[ args.length ];
			_values = new String[ args.length ];
			ArgHelper.splitArgs( args, _keys, _values );
							
			// if we have args, check for viewMode
			if ( _keys != null ) {
				for( int i = 0;i < _keys.length;i ++ ) {
					if ( _keys[i] != null && _keys[i].equalsIgnoreCase("ViewMode") ) {				
						// Keys match case-insensitively, and a later ViewMode entry overrides an
						// earlier one; if lookup throws, the previous mode (FUNCTIONS by default)
						// stays.
						try  { _viewMode = FCmpDataModeTypes.lookup( _values[i] ); } 
						catch( Exception e ) {}
					}
					// Debug logging is turned on only by a DEBUG key whose value is ON, in any
					// letter case.
					if ( _keys[i] != null && _keys[i].equalsIgnoreCase("DEBUG") && _values[i] != null && _values[i].equalsIgnoreCase("ON")) {
						debugMode = true;
					}
						
				}
			}
		}
				
        // A manager left over from an earlier run means the editor is already open, so that branch
        // only closes the splash over the existing frame.
        if ( _fcmpSystemManager == null ) {
            FCmpSystemManager fcmpSystemManager = new FCmpSystemManager();
            
            // Stored before getInstance runs so the editor built there is linked to this manager.
            setFCmpSystemManager(fcmpSystemManager);
            // Initialize the system manager singleton and log level.
            AbstractSystemManager.installSystemManager(fcmpSystemManager);
            
            if(debugMode){
                fcmpSystemManager.getLogGroupManager();
                LogGroupManager.attachDebugLog(true);
            }
	        
			// open the viewer frame
			getInstance().openAndConnect();                    
        }
        else {
        	closeSplash( getInstance().getFrame() );
        }
		        
	}

    @Override
	protected String[] getArgKeys() {
		return _keys;
	}

    @Override
	protected String[] getArgValues() {
		return _values;
	}

    @Override
	protected FCmpDataModeTypes getViewMode() {
		return _viewMode;
	}


	/**
	 *  createDataModel
	 *  
	 * @return
	 */
    @Override
	protected DataModelManager createDataModel() {
		DataModelManagerImpl dmm = new DataModelManagerImpl();
		// Primes the model with every data mode type, whatever view mode was requested on the
		// command line.
		dmm.prime( FCmpEnvironment.getSession(), FCmpDataModeTypes.ALL, true );
		
		return dmm;
	}

	/**
	 * createDesktop
	 */
    @Override
	protected BaseDesktop createDesktop() {
		FCmpDesktop x = new FCmpDesktop(isStandAlone());
	    
        // Components are initialized before return, so callers get a fully built desktop.
        x.initComponents();
        
        return x;
    }
    

    /**
     * doETSCheck
     * 
     * @return
     */
    protected boolean doETSCheck() {
        // Always reports false, so this editor never asks for the check.
        return false;
    }

    /**
     * restartMain
     */
	@Override
	protected void restartMain() {
        String[] origArgs = getArgs();
        
        // The property is set before main runs again with the arguments from the first launch.
        System.setProperty( "sso.disabled", "true" );
		main(origArgs);
	}
    
    
    
	/**
	 * getArgs
	 * 
	 * @return
	 */
	protected static String[] getArgs() {
		return _args;
	}

	/**
	 * setArgs
	 * 
	 * @param args
	 */
	protected static void setArgs( String[] args ) {
		_args = args;
	}

	/**
	 * @return the _fcmpSystemManager
	 */
	protected static FCmpSystemManager getFCmpSystemManager() {
		return _fcmpSystemManager;
	}

	/**
	 * @param fcmpSystemManager the _fcmpSystemManager to set
	 */
	protected static void setFCmpSystemManager(FCmpSystemManager fcmpSystemManager) {
		_fcmpSystemManager = fcmpSystemManager;
	}

	@Override
	protected void handleWindowClosing(){
	    super.handleWindowClosing();
        // Clearing the editor and manager lets the next startup take its first-run branch and
        // build fresh ones.
        _editor = null;
        if (_fcmpSystemManager != null){
            FCmpSystemManager.resetSystemManager();
            _fcmpSystemManager = null;
        }
	}
	
	// return true if the exception was reported to the user
	protected static boolean processUnhandledException(Thread t, Throwable e) {
		// Built from whichever parts are present; for example, a thread named AWT-EventQueue-0
		// adds " Thread name[AWT-EventQueue-0]".
		String errormsg = "com.ralnoro.analytics.cmpfunceditor: An error occured in the FCmp Function Editor.\nIt was not handled. ";
		if(t != null){
			errormsg += " Thread name[" + t.getName() + "]";
		}
		if(e != null){
			errormsg += "  exception messge[" + e.getMessage() + "]";
		}
	
		// Logs through the installed system manager once setup has happened, and through the log4j
		// root logger before that.
		if (FCmpSystemManager.HAVE_BEEN_SETUP)
		{
			AbstractSystemManager.getInstance().getLogger().log( Level.SEVERE, errormsg, e);
		}
		else
		{
			Logger.getRootLogger().error(errormsg, e);
		}
		
		Component c = getComponentForDialog();
		// With no visible window, only exceptions whose stack trace contains the package prefix
		// are shown; the rest return false, so the previous handler gets them.
		if( c == null ) {
			String exceptionOrigin = java.util.Arrays.toString(e.getStackTrace());
			if( !exceptionOrigin.toLowerCase().contains("com.ralnoro.analytics") ) {
				return false;
			}
		}

		// A null parent component is passed through when the trace matched, so the dialog opens
		// without an owner window.
		UserMessage.showErrorMessage( c,  ResourceManager.getString("FCmp.fail.unhandled.error.txt"), e.getMessage(), true );
		
		return true; 
	}
	
	protected static Component getComponentForDialog() {
		// Prefers the visible desktop frame, then the visible splash screen, and returns null when
		// neither is showing.
		if( _editor != null && _editor._desktop != null && _editor._desktop.isVisible() )
			return _editor._desktop.getJFrame();
		else if( _splashScreen != null && _splashScreen.isVisible() )
			return _splashScreen;
		else
			return null;
	}
}

