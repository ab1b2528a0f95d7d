/*
 * Defines the default groups (Debug, System, Application and LOG_SAS) and never holds records back
 * until the log window is shown.
 */
package com.ralnoro.analytics.cmp.ui.components.log;

import com.ralnoro.analytics.cmp.AbstractSystemManager;

import java.util.logging.Level;

public class DefaultLogGroupManager extends LogGroupManager {

    public void createLogGroups() {
        // Touch each configured Logger
        getLogger(LOG_DEBUG);
        // Debug is created first so that groups built after it can wrap its handlers in
        // DebugHandlers when in debug mode. System has no logger, so it is built and registered
        // directly.
        LogGroup sysLG = getNewLogGroupInstance(LOG_SYSTEM, new Level[] {SYSTEM_OUT, SYSTEM_ERR});
        AbstractSystemManager.getInstance().getLogGroupManager().addLogGroup(sysLG);
        getLogger(LOG_APP);
        getLogger(LOG_SAS);
    }

    public boolean suppressLogRecordsUntilWindowIsShown()
    {
      return false;
    }
}
