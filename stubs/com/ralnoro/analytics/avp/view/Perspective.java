/*
 * Stand-in for the platform desktop-application framework's perspective (com.ralnoro.analytics.avp.view.Perspective):
 * a small working replacement on JPanel that holds the master object (the object selected in the perspective) and
 * tells its listeners, the view containers, when it changes. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.view;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class Perspective extends JPanel
{
    public static final String MASTER_OBJECT = "masterObj";

    private Object masterObj;

    public Perspective() { super(new BorderLayout()); }

    public Object getMasterObj() { return masterObj; }

    public void setMasterObj(Object newValue)
    {
        Object old = masterObj;
        masterObj = newValue;
        firePropertyChange(MASTER_OBJECT, old, newValue);
    }

    // ---- members used by the model-management client's start
    /** Tells the listeners that the master object changed (it was read again). */
    public void refreshMasterObject() { firePropertyChange(MASTER_OBJECT, null, masterObj); }
}
