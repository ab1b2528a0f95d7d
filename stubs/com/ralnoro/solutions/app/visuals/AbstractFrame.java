// Stand-in for the platform application framework's main frame (com.ralnoro.solutions.app.visuals.AbstractFrame): the
// host window of an application: it makes the application (newApp), reads the user's settings (newAppHostProperties,
// kept in ~/.ralnoro/<frame class>.properties), sets up the actions (initializeActions) and shows the application
// view's menu bar, tool bar, workspace and status bar; closing it exits, which saves the settings.
package com.ralnoro.solutions.app.visuals;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;

import com.ralnoro.solutions.app.App;
import com.ralnoro.solutions.app.AppHost;
import com.ralnoro.solutions.app.AppView;
import com.ralnoro.solutions.app.util.AppHostProperties;

public abstract class AbstractFrame extends JFrame implements AppHost {
    private App app;
    private AppHostProperties hostProperties;

    public AbstractFrame() {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        app = newApp();
        hostProperties = newAppHostProperties();
        initializeActions();
        AppView view = app.getAppView();
        setJMenuBar(view.getMenuBar());
        getContentPane().setLayout(new BorderLayout());
        JComponent toolBar = view.getToolBar();
        if (toolBar != null)
            getContentPane().add(toolBar, BorderLayout.NORTH);
        JComponent workspace = view.getWorkspace();
        if (workspace != null)
            getContentPane().add(workspace, BorderLayout.CENTER);
        JComponent statusBar = view.getStatusBar();
        if (statusBar != null)
            getContentPane().add(statusBar, BorderLayout.SOUTH);
        Object title = app.getAppProperty("AppTitle");
        if (title == null)
            title = app.getAppName();
        setTitle(title != null ? title.toString() : "");
        Icon icon = view.getSmallAppIcon();
        if (icon instanceof ImageIcon)
            setIconImage(((ImageIcon) icon).getImage());
        setSize(hostProperties.getIntegerProperty("frame.width", 1024), hostProperties.getIntegerProperty("frame.height", 768));
        setLocationRelativeTo(null);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
    }

    protected abstract App newApp();

    public App getApp() {
        return app;
    }

    public Component getAWTHost() {
        return this;
    }

    protected void initializeActions() {
    }

    protected AppHostProperties newAppHostProperties() {
        return new AppHostProperties(new File(System.getProperty("user.home"), ".ralnoro/" + getClass().getName() + ".properties"));
    }

    public AppHostProperties getAppHostProperties() {
        return hostProperties;
    }

    /** Puts the application's state into the settings before they are saved. */
    protected void updateAppHostProperties() {
    }

    /** Saves the settings and closes the window. */
    public void exit() {
        updateAppHostProperties();
        hostProperties.setIntegerProperty("frame.width", getWidth());
        hostProperties.setIntegerProperty("frame.height", getHeight());
        try {
            hostProperties.saveProperties();
        } catch (IOException e) {
        }
        dispose();
    }
}
