package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import java.awt.Component;
import java.util.EventObject;

/**
 * The WindowShadeEvent class represents a shade event.
 * 
 */
public class WindowShadeEvent extends EventObject
{
    // Possible event values
    public static final int WILL_CLOSE = 0;
    /**
     * getStateChange returns whatever value was given to the constructor, without checking it
     * against these constants.
     */
    public static final int CLOSED     = 1;
    public static final int WILL_OPEN  = 2;
    public static final int OPENED     = 3;
    public static final int WILL_DETACH = 4;
    public static final int DETACHED   = 5;
    
    private int _change;
    private Component _component;

    /**
     * Construct the shade event.
     * 
     * @param source
     *            the JWindowShade source
     * @param component
     *            the concerned shade content
     * @param change
     *            the event type
     */
    public WindowShadeEvent(JWindowShade source, Component component, int change)
    {
        // EventObject rejects a null source with IllegalArgumentException. The constructor's
        // parameter type makes the cast in getWindowShade always succeed.
        super(source);
        // The component may be null; it is not checked.
        _component = component;
        _change = change;
    }

    /**
     * Return the shade event type.
     * 
     * @return an indice corresponding to the event type
     */
    public int getStateChange()
    {
        return _change;
    }

    /**
     * Return the JWindowShade that created the event.
     * 
     * @return a JWindowShade
     */
    public JWindowShade getWindowShade()
    {
        return (JWindowShade) getSource();
    }

    /**
     * Return the concerned shade content.
     * 
     * @return a Component
     */
    public Component getComponent()
    {
        return _component;
    }
}
