package com.ralnoro.analytics.event;

import com.ralnoro.analytics.ui.JWindowShade;

import java.awt.Component;
import java.util.EventObject;

/**
 * A change of a window shade: it will close or closed, will open or opened, will detach or
 * detached its component. JWindowShade fires it with the change as a number (0 to 5).
 */
public class WindowShadeEvent extends EventObject
{
    public static final int WILL_CLOSE  = 0;
    public static final int CLOSED      = 1;
    public static final int WILL_OPEN   = 2;
    public static final int OPENED      = 3;
    public static final int WILL_DETACH = 4;
    public static final int DETACHED    = 5;

    private int _change;
    private Component _component;

    public WindowShadeEvent(JWindowShade source, Component component, int change)
    {
        super(source);
        _component = component;
        _change = change;
    }

    public int getStateChange()
    {
        return _change;
    }

    public JWindowShade getWindowShade()
    {
        return (JWindowShade) getSource();
    }

    /** The shade's component, which the shade hands away on detach. */
    public Component getComponent()
    {
        return _component;
    }
}
