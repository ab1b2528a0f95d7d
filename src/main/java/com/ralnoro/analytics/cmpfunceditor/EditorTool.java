package com.ralnoro.analytics.cmpfunceditor;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpDesktop;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * Base class for interactive CMP editing tools.
 * Creates the editor desktop on demand and shows views in it.
 *
 **/
public abstract class EditorTool {

    /**
     * Null until initDesktop builds the desktop on the event dispatch thread, and set back to null
     * by cleanup; a null here means no desktop exists now.
     */
    protected FCmpDesktop _desktop = null;
    protected boolean _alternateRowColor = false;

    protected EditorTool() {
    }

    protected abstract FCmpDataModeTypes getViewMode();

    // Only takes effect if set before the desktop is created
    public void setAlternateRowColorOn(boolean on) {
        _alternateRowColor = on;
    }

    /**
     *
     * @param dmm datamodel manager
     */
    public void attachToDataModelManager(final DataModelManager dmm) {
        FCmpDesktop d = getDesktop();
        if (d != null) {
            d.attachToDataModel(dmm);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    getDesktop().attachToDataModel(dmm);
                }
            });
        }
    }

    /**
     * Returns the data model manager attached to the desktop, or null if there is no desktop
     */
    public DataModelManager getDataModelManager() {
        // getDesktop creates the desktop when absent, so null comes back only when creation was
        // queued rather than finished.
        if (getDesktop() == null) {
            return null;
        } else {
            return getDesktop().getDataModelManager();
        }
    }

    /**
     * Has this editor attached to this data model
     */
    public boolean hasDataModelManager() {
        // _desktop makes sure we don't create a FCmpDesktop if we need the boolean
        if (_desktop == null) {
            return false;
        }
        return (getDesktop().getDataModelManager() != null);
    }

    protected FCmpDesktop initDesktop() {
        // The desktop is only built on the event dispatch thread; called from any other thread
        // this returns null and leaves _desktop unchanged.
        if (!SwingUtilities.isEventDispatchThread()) {
            return null;
        }

        _desktop = createDesktop();
        _desktop.initComponents();
        _desktop.setCloseInternalFramesOnHide(true);
        _desktop.addWindowListener(new WindowAdapter() {

            // The listener reads the field at close time, so once cleanup has cleared _desktop it
            // does nothing. It passes the desktop's own manager, which makes cleanup destroy that
            // desktop.
            public void windowClosed(WindowEvent e) {
                if (_desktop != null) {
                    cleanup(_desktop.getDataModelManager());
                }
            }
        });

        return _desktop;
    }

    protected FCmpDesktop createDesktop() {
        // The row color flag is read only here, so changing it later does not reach a desktop that
        // already exists.
        return new FCmpDesktop(false, _alternateRowColor);
    }

    /* if (dmm == null) then this is our dmm
     * so dispose the editor
     */
    protected void cleanup(DataModelManager dmm) {
        FCmpDesktop d = _desktop;
        if (_desktop == null) {
            return;
        }
        boolean clean = false;
        // No data model manager. this probably has already been cleared. clean up
        if (dmm == null || d.getDataModelManager() == null || d.getDataModelManager().equals(dmm)) {
            clean = true;
        }
        if (clean) {
            // The field is cleared before destroy, so if destroy fires windowClosed the listener
            // finds null and cleanup does not run twice.
            _desktop = null;
            d.destroy();
        }
    }

    public FCmpDesktop getDesktop() {
        if (_desktop == null) {
            // If we are on the UI thread anyway then lets just do the work
            if (SwingUtilities.isEventDispatchThread()) {
                initDesktop();
            } else {
                // Otherwise get on the UI thread so that we are consistent
                try {
                    // Blocks the caller until the desktop is built, so the return below sees it.
                    SwingUtilities.invokeAndWait(new Runnable() {

                        public void run() {
                            initDesktop();
                        }
                    });
                } catch (InterruptedException ie) {
                    // Creation is only queued here, so this call can return null; a later call
                    // sees the desktop once the queued task has run.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            if (_desktop == null) {
                                initDesktop();
                            }
                        }
                    });
                    AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "createDesktop in FCmpModelEditor failed with an exception, rerouting to SwingQueue.", ie);
                    Thread.currentThread().interrupt();
                } catch (InvocationTargetException ie) {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            initDesktop();
                        }
                    });
                    AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "createDesktop in FCmpModelEditor failed with an exception, rerouting to SwingQueue.", ie);
                }
            }
        }
        return _desktop;
    }

    /**
     * create/return a new function editor and display it
     */
    public void show() {
        if (SwingUtilities.isEventDispatchThread()) {
            final FCmpDesktop d = getDesktop();
            d.setVisible(true);
            d.toFront();
        } else {
            // flip over to UI thread to complete the work
            try {
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        show();
                    }
                });
            } catch (InterruptedException ie) {
                // The show is only queued here, so the caller returns before the window is
                // visible.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        show();
                    }
                });
                AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "show in FCmpModelEditor failed with an exception, rerouting to SwingQueue.", ie);
            } catch (InvocationTargetException ie) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        show();
                    }
                });
                AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "show in FCmpModelEditor failed with an exception, rerouting to SwingQueue.", ie);
            }
        }
    }

    public void open(final ETSEntitySummary entity) {
        // Off the event dispatch thread this is always asynchronous, unlike show, which waits.
        if (SwingUtilities.isEventDispatchThread()) {
            show();
            getDesktop().openView(entity);
        } else {
            // flip over to UI thread to complete the work
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    open(entity);
                }
            });
        }
    }

    /*
     * This is the main public interface to be used by external code
     */
    public FCmpViewManager getViewManager() {
        // The desktop itself serves as the view manager and is created on first use; this can be
        // null when getDesktop is.
        return getDesktop();
    }
}
