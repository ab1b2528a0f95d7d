/*
 * Top-level frame that creates the `MAApp`, blocks user input while work runs, and saves settings
 * between sessions. A transparent glass pane, shown only while work is in progress, swallows
 * clicks and keys; it counts nested requests. Opening the window runs `ActionStateCommand` to set
 * the initial action states. When the host properties are loaded, data written by an older stored
 * "maVersion" is removed and the stored version is updated. Exit is refused while blocked, unless
 * the caller asks for no prompt.
 */
package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.app.commands.ActionStateCommand;
import com.ralnoro.analytics.crm.app.commands.ExitCommand;
import com.ralnoro.solutions.app.App;
import com.ralnoro.solutions.app.util.AppHostProperties;
import com.ralnoro.solutions.app.visuals.AbstractFrame;
import com.ralnoro.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.FocusManager;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MainFrame extends AbstractFrame {

    // UI Defaults
    private static final Color TABLE_GRID_COLOR = Color.lightGray;

    /**
     * Created when the field initializes, before the constructor runs, so `setWorking` and
     * `isWorking` always have a pane to use.
     */
    private BlockingGlassPane _glassPane = new BlockingGlassPane();

    public MainFrame() {
        setGlassPane(_glassPane);

        // set the grid line color for tables
        UIManager.getDefaults().put("Table.gridColor", TABLE_GRID_COLOR);

        // enable states for tool actions
        addWindowListener(new WindowAdapter() {

            // Runs once when the window first opens, passing null as the command argument.
            public void windowOpened(WindowEvent e) {
                ActionStateCommand cmd = new ActionStateCommand();
                cmd.execute(null);
            }

        });
    }

    //**************
    //Public Methods
    //**************

    public AppHostProperties getHostProps() {
        return getAppHostProperties();
    }

    public void exit() {
        exit(true);
    }

    public void exit(boolean prompt) {
        // `exit(true)` returns silently while the pane is blocked. `exit(false)` exits even during
        // work, and `ExitCommand` receives `Boolean.TRUE`, the opposite of `prompt`.
        if (prompt && isWorking()) return;
        super.exit();
        new ExitCommand().execute(new Boolean(!prompt));

    }

    public void setWorking(boolean working) {
        _glassPane.block(working);
    }

    public boolean isWorking() {
        return _glassPane.isBlocked();
    }

    //*****************
    //Protected Methods
    //*****************

    protected App newApp() {
        return new MAApp(this);
    }

    protected void initializeActions() {
        super.initializeActions();

        // disable the prompt on Exit
        Action exitAction = getApp().getActionMap().getAction("Exit");
        // Marks the Exit action so that `ExitCommand` does not ask for confirmation.
        exitAction.putValue("ExitCommand.doNotPrompt", new Boolean(true));

        // set the toggle state for the display of the various panes
        AppHelper.setActionState("ToggleTools", getHostProps().getBooleanProperty("maToolsVisible", true));
        AppHelper.setActionState("ToggleProps", getHostProps().getBooleanProperty("maPropsVisible", true));
        AppHelper.setActionState("ToggleChecklist", getHostProps().getBooleanProperty("maChecklistVisible", true));
    }

    protected AppHostProperties newAppHostProperties() {
        AppHostProperties props = super.newAppHostProperties();
        // A file with no stored version is treated as "1.0", so its old data is cleaned unless the
        // current version is also "1.0".
        String propVersion = props.getProperty("maVersion", "1.0");
        String curVersion = AppResources.getResource("App.version.notrans");
        
        // if the resource version is different from the property version, then
        // clean up any old property data, and update the property version
        // 
        if (!Util.equal(propVersion, curVersion)) {
            // The stored string is parsed as a double, so a non-numeric value throws
            // `NumberFormatException` here.
            cleanupAppHostProperties(props, Double.parseDouble(propVersion));
        }
        // Written every time, so the cleanup runs only once per version change.
        props.setProperty("maVersion", curVersion);
        return props;
    }

    protected void cleanupAppHostProperties(AppHostProperties props, double version) {
        // Example: stored 1.0 removes "maOptimizeHiddenCols" plus the three list-table prefixes.
        // Stored 5.2 removes only the prefixes. Stored 5.3 or higher removes nothing.
        if (version < 5.1) {
            props.remove("maOptimizeHiddenCols");
            removePropsWithPrefix(props, "com.ralnoro.analytics.crm.app.lists.ListCampaignsPanel.table");
            removePropsWithPrefix(props, "com.ralnoro.analytics.crm.app.lists.ListDiagramsPanel.table");
            removePropsWithPrefix(props, "com.ralnoro.analytics.crm.app.lists.ListReportsPanel.table");
        } else if (version < 5.3) {
            removePropsWithPrefix(props, "com.ralnoro.analytics.crm.app.lists.ListReportsPanel.table");
            removePropsWithPrefix(props, "com.ralnoro.analytics.crm.app.lists.ListDiagramsPanel.table");
            removePropsWithPrefix(props, "com.ralnoro.analytics.crm.app.lists.ListCampaignsPanel.table");
        }
    }

    protected void updateAppHostProperties() {
        // update the display state of the panes
        //
        getHostProps().setBooleanProperty("maToolsVisible", AppHelper.getActionState("ToggleTools"));
        getHostProps().setBooleanProperty("maPropsVisible", AppHelper.getActionState("ToggleProps"));
        getHostProps().setBooleanProperty("maChecklistVisible", AppHelper.getActionState("ToggleChecklist"));
    }

    private void removePropsWithPrefix(AppHostProperties props, String prefix) {
        // Keys are collected first and removed afterwards, so the enumeration is never walked
        // while the table changes.
        List keysToBeRemoved = new ArrayList();
        Enumeration keys = props.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (key.startsWith(prefix)) keysToBeRemoved.add(key);
        }
        Iterator iter = keysToBeRemoved.iterator();
        while (iter.hasNext()) {
            props.remove(iter.next());
        }
    }

    //***************
    //Inner Classes
    //***************

    private class BlockingGlassPane extends JPanel {

        /**
         * Counts outstanding `block(true)` calls; the pane is blocked whenever the count is above
         * zero.
         */
        private int blockCount = 0;
        private BlockMouse blockMouse = new BlockMouse();
        private BlockKeys blockKeys = new BlockKeys();

        public BlockingGlassPane() {
            setVisible(false);
            setOpaque(false); //Make it transparent
            // A mouse listener on the glass pane makes it receive mouse events itself, so
            // components beneath get no clicks while it is visible.
            addMouseListener(blockMouse);
        }

        /**
         * Only the step from 0 to 1 shows the pane, sets the wait cursor and installs the key
         * dispatcher, and only the step back to 0 undoes them. Example: `true`, `true`, `false`
         * leaves the count at 1, still blocked.
         */
        public void block(boolean block) {
            if (block) {
                if (blockCount == 0) {
                    setVisible(true);
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    FocusManager.getCurrentManager().addKeyEventDispatcher(blockKeys);
                }
                blockCount++;                
            } else {
                blockCount--;
                if (blockCount == 0) {
                    FocusManager.getCurrentManager().removeKeyEventDispatcher(blockKeys);
                    setCursor(Cursor.getDefaultCursor());
                    setVisible(false);
                }
                
            }

        }

        public boolean isBlocked() {
            return blockCount > 0;
        }

        //********************
        //Inner Event Handlers
        //********************

        private class BlockMouse extends MouseAdapter {
            public void mouseClicked(MouseEvent ev) {
                //Ignore the mouse click
            }
        }

        private class BlockKeys implements KeyEventDispatcher {
            public boolean dispatchKeyEvent(KeyEvent ev) {                
            	Component source = ev.getComponent();
                // The parent is the frame's root pane. Keys aimed at components inside this frame
                // are consumed, and returning true stops their dispatch; keys for other windows
                // pass through.
                if (source != null && SwingUtilities.isDescendingFrom(source, getParent())) {
                    //Ignore the key event
                    ev.consume();
                    return true;
                }
                return false;
            }
        }

    }

}
