/*
 * Describes a top-level editor window: its status panel, its busy indicator, the data model it is
 * attached to, showing and hiding it, and closing its internal frames.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

/**
 * This interface lays out the required methods for a User Desktop
 */
public interface BaseDesktop {

    public FCmpStatusPanel getStatusPanel();

    public BusyMechanism getBusyMechanism();

    public void attachToDataModel(DataModelManager dmm);

    public DataModelManager getDataModelManager();

    /**
     * This method and toFront, the listener methods and isVisible share their signatures with
     * java.awt.Window. A JFrame subclass therefore meets them by inheritance.
     */
    public void setVisible(boolean visible);

    public boolean isVisible();

    public void setCloseInternalFramesOnHide(boolean closeOnHide);

    public void closeInternalFrames();

    public void toFront();

    /**
     * Returns the underlying Swing frame, for work the methods above do not cover.
     */
    public JFrame getJFrame();

    public void removeWindowListener(WindowListener listener);

    public void addWindowListener(WindowListener listener);

    public void removeComponentListener(ComponentListener componentListener);

    public void addComponentListener(ComponentListener componentListener);
}
