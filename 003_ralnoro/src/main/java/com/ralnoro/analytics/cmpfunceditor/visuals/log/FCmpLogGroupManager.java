package com.ralnoro.analytics.cmpfunceditor.visuals.log;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.ui.components.log.LogGroup;
import com.ralnoro.analytics.cmp.ui.components.log.LogGroupManager;

import java.util.logging.Level;

/**
 * Log groups for the editor. The order of creation in createLogGroups is the order in which the
 * groups appear.
 */
public class FCmpLogGroupManager extends LogGroupManager
{
    public FCmpLogGroupManager()
    {
    }


    /**
     *  Creates and installs Log Groups. 
     * 
     */
    @Override
    public void createLogGroups()
    {
       LogGroup lg;
       
        // Configure and create Log Groups...
        // Create the Debug log
        getLogger("Debug");
        
           // Note: Creating level-based LogGroups...
        lg = getNewLogGroupInstance("System",  new Level[] {SYSTEM_OUT, SYSTEM_ERR});
        // The group is added through the system-wide manager, not through this. Under
        // ETSModelsSystemManager that call returns this same instance.
        AbstractSystemManager.getInstance().getLogGroupManager().addLogGroup(lg);

        // Create the application log
        getLogger("Application");

        // Lastly, create SAS log (so that it appears at the end)
        getLogger("SAS");
    }

    
    /**
     *  @return true, if log records should be suppressed during window construction.
     * 
     */
    public boolean suppressLogRecordsUntilWindowIsShown()
    {
     // Log records are never held back while windows are being built.
     return false;
    }
}
