/*
 * Stand-in for the platform workspace's object selection event (com.ralnoro.workspace.WsObjectSelectionEvent): the
 * object whose selection changed.
 */
package com.ralnoro.workspace;

import java.util.EventObject;

public class WsObjectSelectionEvent extends EventObject
{
    private final Object m_obj;

    public WsObjectSelectionEvent(Object source, Object obj)
    {
        super(source);
        m_obj = obj;
    }

    public Object getObject() { return m_obj; }
}
