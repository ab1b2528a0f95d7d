/*
 * Stand-in for the platform workspace's object list event (com.ralnoro.workspace.WsObjectListModelEvent): the object
 * added to or removed from a WsObjectListModel.
 */
package com.ralnoro.workspace;

import java.util.EventObject;

public class WsObjectListModelEvent extends EventObject
{
    private final Object m_obj;

    public WsObjectListModelEvent(Object source, Object obj)
    {
        super(source);
        m_obj = obj;
    }

    public Object getObject() { return m_obj; }
}
