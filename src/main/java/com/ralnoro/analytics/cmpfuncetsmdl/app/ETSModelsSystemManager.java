package com.ralnoro.analytics.cmpfuncetsmdl.app;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.aboutBox.AboutPanel;
import com.ralnoro.analytics.cmp.ui.components.log.LogGroupManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpCapabilities;
import com.ralnoro.analytics.cmpfunceditor.resources.FCmpResourceLocatorAnchor;
import com.ralnoro.analytics.cmpfunceditor.visuals.log.FCmpLogGroupManager;
import com.ralnoro.analytics.cmpfuncetsmdl.resources.ETSModelResourceLocatorAnchor;

import java.awt.Frame;
import java.util.logging.Logger;

/**
 *  @see AbstractSystemManager
 * 
 */
public class ETSModelsSystemManager extends AbstractSystemManager
{
    private FCmpLogGroupManager _logGroupManager = null;
    /**
     * Lock for the lazily built log group manager. It is created with new, so it is an object of
     * its own rather than the shared Boolean.TRUE.
     */
    private Boolean _syncher = new Boolean("true");

    /**
     * Provides a pointer to the main "parent" frame of the application.
     * This method will be used, as necessary, by CMP components and
     * dialogs.
     * 
     * @return Main parent frame.
     */
    public Frame getMainFrame()
    {
        // There is no parent frame. Callers always get null.
        return null;
    }

    
    /**
     *  Provides the full name of the application.
     *  
     *  @return Full name of the application.
     *  
     */
    public String getApplicationName()
    {
        // The short-name text is passed as the second argument to the full-name lookup.
        return ResourceManager.getString(ETSAppKeys.MDL_APPLICATION_NAME, getApplicationShortName());
    }
    
    /**
     * Provides the short name of the application.
     * 
     * @return Short name of the application.
     */
    public String getApplicationShortName() {
        return ResourceManager.getString(ETSAppKeys.MDL_APPLICATION_SHORT_NAME);
    }

    /**
     *  Provides the version of the application.
     *  
     *  @return Version of the application.
     */
    public String getApplicationVersion()
    {
        return ResourceManager.getString(ETSAppKeys.MDL_APPLICATION_VERSION);
    }
    

    /**
     *  Installs the resource locator anchors of the function editor and of
     *  the model editor.
     * 
     */
    protected void installAdditionalResourceAnchors()
    {
        // The function editor anchor is installed before the model editor anchor.
        ResourceManager.addResourceLocatorAnchor(new FCmpResourceLocatorAnchor());
        ResourceManager.addResourceLocatorAnchor(new ETSModelResourceLocatorAnchor());        
    }
    
    
    /**
     *  Provides the logger for the application.
     *  
     *  @return Logger for the application.
     */
    public Logger getLogger()
    {
        // "Application" and "Debug" must match the group names created in
        // FCmpLogGroupManager.createLogGroups.
        return getLogger("Application");
    }

    
    /**
     *  Provides the debug logger for the application.
     *  
     *  @return Debug logger for the application.
     */
    public Logger getDebugLogger()
    {
        return getLogger("Debug");
    }
    

    /**
     *  @see AbstractSystemManager
     */
    public boolean inDebugMode()
    {
        return FCmpCapabilities.inDebugMode();
    }
    
    /**
     * Called to unfreeze the application; nothing to do here.
     */
    public void unfreeze() {
        
    }
    

    public LogGroupManager getLogGroupManager()
    {
        // The log group manager is built once. Concurrent callers wait on the lock and all get the
        // same instance.
        synchronized (_syncher)
        {
            if (_logGroupManager == null)
            {
                // The field is set before createLogGroups runs. Its call back into
                // getLogGroupManager, on the same thread and holding the same reentrant lock,
                // therefore returns this instance instead of building another.
                _logGroupManager = new FCmpLogGroupManager();
                _logGroupManager.createLogGroups();
            }
           
            return _logGroupManager;
        }   
    }

    
    /**
     *  @see AbstractSystemManager
     */
    public AboutPanel getAboutPanel()
    {
        // A new panel on every call. The anonymous subclass ties getManager to this system
        // manager.
        return new ETSModelAboutPanel()
        {
            protected AbstractSystemManager getManager()
            {
                return ETSModelsSystemManager.this;
            }
        };
    }
    
    
}
