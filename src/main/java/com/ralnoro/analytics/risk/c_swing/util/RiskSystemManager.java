/*
 * Supplies the shared AbstractSystemManager base with this application's name and version strings,
 * loggers, main frame, about panel and log groups. The version comes from MetaData, and an empty
 * string is used when the lookup fails. Log groups are built lazily on the first
 * getLogGroupManager call, and that one manager is cached and reused afterwards. Debug mode is
 * fixed to off.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.aboutBox.AboutPanel;
import com.ralnoro.analytics.cmp.ui.components.log.LogGroup;
import com.ralnoro.analytics.cmp.ui.components.log.LogGroupManager;
import com.ralnoro.analytics.cmpfunceditor.resources.FCmpResourceLocatorAnchor;
import com.ralnoro.analytics.cmpfunceditor.visuals.log.FCmpLogGroupManager;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskAboutPanel;

import java.awt.Component;
import java.awt.Frame;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RiskSystemManager extends AbstractSystemManager {
    @Override
    public String getApplicationName() {
        return MainWindowBuilder.getApplicationName();
    }

    public String getApplicationShortName() {
        return MainWindowBuilder.getApplicationShortName();
    }

    @Override
    public String getApplicationVersion()  {
        // Stays empty when MetaData throws. The exception is only printed, so callers never see
        // the failure.
        String version = "";
        try {
            version = MetaData.getProperty("global.version.notrans");
        } catch (MetaDataException e) {
            e.printStackTrace();
        }

        return version;
    }

    @Override
    public Logger getDebugLogger() {
        return getLogger("Debug");
    }

    @Override
    public Logger getLogger() {
        return getLogger("Application");
    }

    @Override
    public Frame getMainFrame() {
        Component w = MainView.getView().getComponent();

        // Null is returned whenever the main view's component is not a Frame, so callers must
        // handle a missing frame.
        return (w instanceof Frame) ? (Frame)w : null;
    }

    // call for each time about box is built, so we get fresh copy
    @Override
    public AboutPanel getAboutPanel() {

        return new RiskAboutPanel();
    }


    public boolean inDebugMode() {

        return false;
    }


    protected void installAdditionalResourceAnchors() {

        ResourceManager.addResourceLocatorAnchor(new FCmpResourceLocatorAnchor());
    }
    public void unfreeze() {
    }


    private LogGroupManager _logManager;


    @Override
    public LogGroupManager getLogGroupManager() {
        if (_logManager != null) {
            return _logManager;
        }

        // The field is assigned before createLogGroups runs because that method asks
        // AbstractSystemManager.getInstance() for its log group manager. If that instance is this
        // object, the early assignment hands back this manager instead of building a second one.
        _logManager = new RiskLogGroupManager();

        _logManager.createLogGroups();

        _logManager.setLogLimit("1m");

        return _logManager;

    }


    /**
     * Calls getLogger for Debug, Application and SAS in that order. It also adds a System group
     * for the SYSTEM_OUT and SYSTEM_ERR levels through the global manager.
     */
    public static class RiskLogGroupManager extends FCmpLogGroupManager {
        @Override
        public void createLogGroups() {
            //
            // Debug logger.
            //
            getLogger("Debug");

            LogGroup cat = getNewLogGroupInstance("System", new Level[] { SYSTEM_OUT, SYSTEM_ERR });
            LogGroupManager manager = AbstractSystemManager.getInstance().getLogGroupManager();
            manager.addLogGroup(cat);

            //
            // Application logger.
            //
            getLogger("Application");

            //
            // SAS logger.
            //
            getLogger("SAS");

        }

        @Override
        public boolean suppressLogRecordsUntilWindowIsShown() {

            // Log records are passed on at once rather than held until the main window is shown.
            return false;
        }


    }


}
