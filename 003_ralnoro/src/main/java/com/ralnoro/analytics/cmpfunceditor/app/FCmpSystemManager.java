package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.aboutBox.AboutPanel;
import com.ralnoro.analytics.cmp.ui.components.log.LogGroupManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpCapabilities;
import com.ralnoro.analytics.cmpfunceditor.resources.FCmpResourceLocatorAnchor;
import com.ralnoro.analytics.cmpfunceditor.visuals.log.FCmpLogGroupManager;

import java.awt.Frame;
import java.util.logging.Logger;

/**
 * SystemManager of the FCmp application.  It provides the application name and
 * version, installs the FCmp resource anchor, supplies the loggers and the
 * LogGroupManager, reports whether debug mode is on and builds the About Panel.
 */
public class FCmpSystemManager  extends AbstractSystemManager
{
	/**
	 * The main application frame of the FCmp application.
	 * @see  com.ralnoro.analytics.cmp.AbstractSystemManager#getMainFrame()
	 */
	public Frame getMainFrame()
	{
		// No frame is held here; this always returns null.
		return null;
	}

    
 
    /**
     * The Full Application Name will be displayed in various places across the 
     * application suite UI.  If no full name is found in the resources, the
     * Application's short name is used.
     */
    public String getApplicationName()
    {
    	// The short name is looked up on every call, even when the full name exists, because it is
    	// passed as the default.
    	String name = ResourceManager.getString("FCmp.ApplicationName.txt", getApplicationShortName()); //The short name is the default
    	return name;
    }


	/**
	 * Returns the Application's shortname.
	 * 
	 * The implementation queries the Application's resources for
	 * the property FCmp.ApplicationShortName.txt.
	 * 
	 * @return	the short name of your application.
	 */
	public String getApplicationShortName()
	{
		String shortName = ResourceManager.getString("FCmp.ApplicationShortName.txt");
		
		return shortName;
	}
	
	
    /**
     * The Version Number of the FCmp Application
     */
    public String getApplicationVersion()
    {
			return ResourceManager.getString("FCmp.ApplicationVersion.txt");
    }

    /**
     * Installs an additional resource locator anchor, FCmpResourceLocatorAnchor.
     */
    protected void installAdditionalResourceAnchors()
    {
    	// Adds the FCmp anchor so that ResourceManager can also find this application's resources.
    	ResourceManager.addResourceLocatorAnchor( new FCmpResourceLocatorAnchor() );
    }


    /**
     * Return the Primary Logger for the application.  The Logger named 
     * Application is the default logger for all messages.  
     *  
     * @return          the Logger for the application.
     */    
    public Logger getLogger()
    {
    	// The Logger is looked up by name through the inherited getLogger(String).
    	return getLogger("Application");
    }
	

    /**
     * Return the DebugLogger for the application, the Logger named Debug.
     *  
     * @return          the DebugLogger for the application.
     */
    public Logger getDebugLogger()
    {
    	return getLogger("Debug");
    }
    

    /**
     * Determine if Debug mode is on.
     * 
     * @return      true if debug mode is on
     */
    public boolean inDebugMode()
    {
		return FCmpCapabilities.inDebugMode();
    }
                
    
    /**
     * Nothing to do.
     */
    public void unfreeze()
    {
    }
    

    /** 
     * Used to reference all of the log groups in the group manager.
     */
    private FCmpLogGroupManager _logGroupManager = null;
	/**
	 * new Boolean creates a separate instance rather than the shared Boolean.TRUE, so each manager
	 * locks only on its own object.
	 */
	private Boolean _syncher = new Boolean( "true" );


    /**
     * This is a factory method.  If LogGroup entries have not yet been created then a
     * FCmpLogGroupManager is created and its log groups are created.  This is the 
     * primary interface to access the LogGroupManager.
     */    
    public LogGroupManager getLogGroupManager()
    {
    	// Creation and createLogGroups both run under the lock, so concurrent first calls build
    	// only one manager.
    	synchronized( _syncher )
        {
    	   if( _logGroupManager == null )
    	   {
    		   _logGroupManager = new FCmpLogGroupManager( );
    		   _logGroupManager.createLogGroups();
    	   }
    	}
    	
    	return _logGroupManager;
    }
    
    
    /**
     * Get an AboutPanel for this Application, bound to this SystemManager.
     * 
     * @return AboutPanel an AboutPanel build for your Application
     */
    public AboutPanel getAboutPanel()
    {
        // The anonymous subclass ties the panel to this manager instance.
        return new FCmpAboutPanel(){
        	protected AbstractSystemManager getManager() { return FCmpSystemManager.this; }
        };
    }



    
}
