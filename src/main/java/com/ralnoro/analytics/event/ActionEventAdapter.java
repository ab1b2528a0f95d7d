package com.ralnoro.analytics.event;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

/**
 * Turns the gestures of a component that mean "act on this" (such as a double click or Enter)
 * into action events. A subclass creates the listener that it hooks to the component, and calls
 * processActionEvent.
 */
public abstract class ActionEventAdapter
{
    private final Object _source;
    private EventListener _eventListener;
    private ActionListener _actionListener;
    private String _actionCommand;

    protected ActionEventAdapter(Object source)
    {
        _source = source;
    }

    /** The component whose gestures this adapter reports. */
    public Object getEventSource()
    {
        return _source;
    }

    /** The listener that the subclass hooks to the component, created once. */
    public EventListener getEventListener()
    {
        if (_eventListener == null) _eventListener = createEventListener();
        return _eventListener;
    }

    public abstract EventListener createEventListener();

    /** The command of the events; null lets the subclass derive one from the selection. */
    public String getActionCommand()
    {
        return _actionCommand;
    }

    public void setActionCommand(String command)
    {
        _actionCommand = command;
    }

    public synchronized void addActionListener(ActionListener l)
    {
        _actionListener = AWTEventMulticaster.add(_actionListener, l);
    }

    public synchronized void removeActionListener(ActionListener l)
    {
        _actionListener = AWTEventMulticaster.remove(_actionListener, l);
    }

    protected void processActionEvent(ActionEvent e)
    {
        ActionListener l = _actionListener;
        if (l != null)
        {
            l.actionPerformed(e);
        }
    }
}
