/*
 * Application-level system manager for the function editor. It supplies names and the version from
 * resource strings, named loggers, the debug flag and an about panel. The main frame and unfreeze
 * are forwarded to the viewer registered through setFCmpFunctionViewer; both do nothing useful
 * until that call. The log group manager is created on first request.
 */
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

public final class FCmpSystemManager extends AbstractSystemManager
{
	/**
	 * Static flag that becomes true once any instance has been constructed.
	 */
	public static boolean HAVE_BEEN_SETUP = false;
    private FCmpLogGroupManager _logGroupManager = null;
    private Boolean _syncher = new Boolean("true");
    
	private FCmpFunctionEditorApp _viewer = null;
	
	public FCmpSystemManager()
	{
		super();
		HAVE_BEEN_SETUP = true;
	}

    public Frame getMainFrame()
    {
		// Returns null until a viewer has been registered.
		return _viewer!=null ?_viewer.getFrame() :null;
    }

    public String getApplicationName()
    {
    	// Falls back to the short name when the full-name key has no value.
    	String name = ResourceManager.getString("FCmp.ApplicationName.txt", getApplicationShortName());
    	return name;
    }


    public String getApplicationShortName()
    {
		String shortName = ResourceManager.getString("FCmp.ApplicationShortName.txt");
    	return shortName;
    }

    public String getApplicationVersion()
    {
		return ResourceManager.getString("FCmp.ApplicationVersion.txt");
    }

    protected void installAdditionalResourceAnchors() 
    {
        ResourceManager.addResourceLocatorAnchor(new FCmpResourceLocatorAnchor());
    }

    public Logger getLogger()
    {
        return getLogger("Application");
    }

    public Logger getDebugLogger()
    {
        return getLogger("Debug");
    }

    public boolean inDebugMode()
    {
        return FCmpCapabilities.inDebugMode();
	}

	public void unfreeze()
	{
		if (_viewer != null) {
			_viewer.unfreeze();	
		}
	}

	public void setFCmpFunctionViewer(FCmpFunctionEditorApp viewer)
	{
		_viewer = viewer;
	}
	
	/**
	 * Created and given its log groups only once, under a per-instance lock, so concurrent first
	 * calls cannot build two managers.
	 */
	public LogGroupManager getLogGroupManager()
	{
		synchronized(_syncher)
		{
			if(_logGroupManager == null)
			{
				_logGroupManager = new FCmpLogGroupManager();
				_logGroupManager.createLogGroups();
			}
		}
		
		return _logGroupManager;
	}
	
    public AboutPanel getAboutPanel()
    {
        return new FCmpAboutPanel();
    }

}
