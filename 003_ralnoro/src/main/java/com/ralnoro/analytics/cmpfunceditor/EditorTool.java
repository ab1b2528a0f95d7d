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
 * Main editor tool class for displaying editor dialogs
 *
 * allows the display of the list of functions, create new functions, open/edit a function view, print/delete/copy/etc a function
 * view 
 *
 */
public abstract class EditorTool {

    /**
     * desktop for cmp custom function IOM editor
     */
    protected FCmpDesktop _desktop = null;

    /**
     * Read only when createDesktop builds a desktop, so a change affects only desktops created
     * afterwards.
     */
    protected boolean _alternateRowColor = false;

    /**
     * @return Get the DataModeType used to identify view operations
     */
    protected abstract FCmpDataModeTypes getViewMode();

    public void setAlternateRowColorOn(boolean newRowColor) {
        this._alternateRowColor = newRowColor;
    }

    /**
     * Attached to the DataModelManager. This is the IOM connection point
     *
     * @param dmm
     */
    public void attachToDataModelManager(final DataModelManager dmm) {
        // getDesktop may create the desktop here, blocking until the event dispatch thread has
        // done so when called from another thread. If that wait is interrupted, the attach is
        // queued behind the queued creation.
        FCmpDesktop d = getDesktop();
        if (d != null) {
            d.attachToDataModel(dmm);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    EditorTool.this.getDesktop().attachToDataModel(dmm);
                }
            });
        }
    }

    /**
     * Get the DataModelManager, if it exists
     *
     * @return dmm
     */
    public DataModelManager getDataModelManager() {
        // getDesktop creates the desktop if needed, so null is seen only when that creation did
        // not complete.
        if (this.getDesktop() == null) {
            return null;
        } else {
            return this.getDesktop().getDataModelManager();
        }
    }

    /**
     * if there is a dmm
     *
     * @return true/false
     */
    public boolean hasDataModelManager() {
        // Reads the field directly, so unlike getDataModelManager this never creates a desktop.
        if (this._desktop == null) {
            return false;
        } else {
            return this.getDesktop().getDataModelManager() != null;
        }
    }

    // =======================================================================================================
    // private
    // ========================================================================================================
    /**
     * Initialize and return the CMP manager for the function IOM Server editor<br>
     *
     * This will only be done on the event dispatcher thread, otherwise null is returned
     *
     * @return the desktop
     */
    protected FCmpDesktop initDesktop() {
        // must be in edt to set local _desktop
        if (!SwingUtilities.isEventDispatchThread()) {
            // Off the event dispatch thread nothing is created and the field is left unchanged.
            return null;
        }
        this._desktop = this.createDesktop();
        this._desktop.initComponents();
        this._desktop.setCloseInternalFramesOnHide(true);
    
        // On close, the desktop is cleaned up with its own manager. The null check covers cleanup
        // having already cleared the field.
        this._desktop.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                if (EditorTool.this._desktop != null) {
                    EditorTool.this.cleanup(EditorTool.this._desktop.getDataModelManager());
                }
            }
        });

        return this._desktop;
    }

    protected FCmpDesktop createDesktop() {
        return new FCmpDesktop(false, _alternateRowColor);
    }

    /**
     * For internal use: reset all vars, release any DesktopManager
     * 
     * @param dmm
     */
    protected void cleanup(final DataModelManager dmm) {
        
        // The desktop is held in a local so destroy acts on the instance that was checked even
        // after the field is cleared.
        FCmpDesktop d = this._desktop;
        if (this._desktop == null) {
            return;
        }
        boolean clean = false;
        // The desktop is kept only when both it and the caller have a manager and they are not
        // equal.
        if (dmm == null) {
            clean = true; //always
        } else if (d.getDataModelManager() == null) {
            clean = true;
        } else if (d.getDataModelManager().equals(dmm)) {
            clean = true;
        }
        if (clean) {
            // The field is cleared before destroy, so a later getDesktop builds a new desktop
            // instead of returning the destroyed one.
            this._desktop = null;
            d.destroy();
        }
    }

    /**
     * Return the CMP manager associated with this editor<br>
     *
     * This will create the desktop if it does not exist yet
     *
     * @return the desktop
     */
    public FCmpDesktop getDesktop() {
        if (this._desktop == null) {
            if (SwingUtilities.isEventDispatchThread()) {
                this.initDesktop();
            } else {
                try {
                    // invokeAndWait returns only after initDesktop has run on the event dispatch
                    // thread, so the field is set when it returns normally.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            EditorTool.this.initDesktop();
                        }
                    });

                } catch (InterruptedException ie) {
                    // Creation is queued again without waiting, so this call returns the current
                    // field, which may still be null.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            if (EditorTool.this._desktop == null) {
                                EditorTool.this.initDesktop();
                            }
                        }
                    });
                    AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "createDesktop in FCmpModelEditor failed with an exception, rerouting to SwingQueue.", ie);
                    Thread.currentThread().interrupt();

                } catch (InvocationTargetException ie) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            EditorTool.this.initDesktop();
                        }
                    });
                    AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "createDesktop in FCmpModelEditor failed with an exception, rerouting to SwingQueue.", ie);
                }
            }

        }
        return this._desktop;
    }

    // ===================================================================================================
    // public
    // ===================================================================================================
    /**
     * display the list screen
     */
    public void show() {
        // Showing always happens on the event dispatch thread. From another thread, show re-enters
        // itself through invokeAndWait and takes this branch.
        if (SwingUtilities.isEventDispatchThread()) {
            FCmpDesktop d = this.getDesktop();
            d.setVisible(true);
            d.toFront();
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        EditorTool.this.show();
                    }
                });

            } catch (InterruptedException ie) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        EditorTool.this.show();
                    }
                });
                AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "show in FCmpModelEditor failed with an exception, rerouting to SwingQueue.", ie);

            } catch (InvocationTargetException ie) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        EditorTool.this.show();
                    }
                });
                AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "show in FCmpModelEditor failed with an exception, rerouting to SwingQueue.", ie);
            }
        }
    }

    /**
     * show the editor and open the view of the given entity
     *
     * If not called on the event dispatch thread, the call is queued there.
     *
     * @param entity
     */
    public void open(final ETSEntitySummary entity) {
        if (SwingUtilities.isEventDispatchThread()) {
            // show comes first so the desktop exists and is visible before the view is opened.
            this.show();
            this.getDesktop().openView(entity);
        } else {
            // Off the event dispatch thread this returns at once; the view opens later.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    EditorTool.this.open(entity);
                }
            });
        }
    }

    public FCmpViewManager getViewManager() {
        // The desktop serves as the view manager and is created here if it does not exist yet.
        return this.getDesktop();
    }

}
