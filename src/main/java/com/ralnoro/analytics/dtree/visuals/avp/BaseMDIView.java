/*
 * Serves as the base internal frame for desktop views, each bound to a DTreeMDIViewAction whose
 * space-free name keys the frame's saved location and size. The constructor registers the frame
 * from BaseMDIApp.getApp as this frame's listener, so the application frame must be built first.
 * Subclasses supply updateData, which updateDataThreaded queues on the event thread behind a
 * working flag that also switches the window cursor.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.Prefs;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.i18n.ERR;

import java.awt.Dimension;
import java.awt.Point;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public abstract class BaseMDIView extends JInternalFrame {

    /* Initial size and position */
    protected static final int DEFAULT_X = 0;
    protected static final int DEFAULT_Y = 0;
    protected static final int DEFAULT_WIDTH = 400;
    protected static final int DEFAULT_HEIGHT = 400;
    private static final Logger log = Logger.getLogger(BaseMDIView.class);

    private boolean isWorking;
    private boolean isDirty;
    private boolean isActive;
    // the action managing the state of this frame
    private DTreeMDIViewAction action;

    /**
     * Dispose-on-close makes a close fire internalFrameClosed on the application frame. isDirty
     * starts true and is cleared only after a successful queued update.
     */
    public BaseMDIView(DTreeMDIViewAction act) {
        super("", true, // resizable
                true, // closable
                true, // maximizable
                true); // iconifiable
        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        addInternalFrameListener(BaseMDIApp.getApp());
        setFrameIcon(com.ralnoro.analytics.dtree.RB.getICON("icon-appIcon.icon"));
        isWorking = false;
        isDirty = true;
        isActive = false;
        action = act;
    }

    public void setAction(DTreeMDIViewAction act) {
        action = act;
    }

    
    public DTreeMDIViewAction getAction() {
        return action;
    }

    
    protected abstract void updateData();

    /*
     * Provides a hook to allow the class to clean itself up
     */
    public void cleanup() {
        savePreferences(DecisionTreeMDIApp.getDT().getPreferences());
        removeInternalFrameListener(BaseMDIApp.getApp());
    }

    
    /**
     * Runs updateData at once on the caller's thread, unlike updateDataThreaded.
     */
    public void refresh() {
        isDirty = true;
        updateData();
    }

    
    protected void updateDataThreaded() {
        // A request made while an update is in progress is dropped, not queued.
        if (isWorking) {
            log.debug(getName() + " is working");
            return;
        }
        Runnable dataUpdate = new Runnable() {
            public void run() {
                try {

                    setWorking(true);
                    log.debug("Update Data for view " + (getName()));
                    updateData();

                    // Reached only when updateData returns normally; a RuntimeException is
                    // reported, isDirty stays set, and finally still clears the working flag.
                    isDirty = false;
                } catch (RuntimeException e) {
                    String msg = null;
                    ExceptionListenerInterface eListener = new ExceptionListener();
                    eListener.exceptionThrown(msg, e);

                } finally {
                    setWorking(false);
                }
            }
        };
        SwingUtilities.invokeLater(dataUpdate);
    }

    public final boolean isWorking() {
        return isWorking;
    }

    protected final void setWorking(boolean isWorking) {
        // The flag is set even when the frame is not shown; only the cursor change needs a
        // top-level ancestor.
        this.isWorking = isWorking;

        // getTopLevelAncestor() is null if called
        // while Object is not visible
        if (getTopLevelAncestor() == null) {
            return;
        }

        if (this.isWorking) {
            getTopLevelAncestor().setCursor(BaseMDIApp.WAIT_CURSOR);
        } else {
            getTopLevelAncestor().setCursor(BaseMDIApp.DEFAULT_CURSOR);
        }
    }

    public void savePreferences(Preferences prefs) {
        // Keys come from the action's name without spaces, so views whose actions share a name
        // share saved geometry.
        Prefs.putLocation(prefs, action.getNameWithoutSpaces(), getLocation());
        Prefs.putDimension(prefs, action.getNameWithoutSpaces(), getSize());

        try {
            prefs.flush();
        } catch (BackingStoreException e) {

            String msg = ERR.GENERAL;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);

        }
    }

    /**
     * Falls back to position 0,0 and size 400x400 when nothing has been saved under the action's
     * name.
     */
    public void loadPreferences(Preferences prefs) {
        Point p = Prefs.getLocation(prefs,
                action.getNameWithoutSpaces(), DEFAULT_X, DEFAULT_Y);
        Dimension d = Prefs.getDimension(prefs,
                action.getNameWithoutSpaces(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setLocation(p);
        setSize(d);
    }
}
