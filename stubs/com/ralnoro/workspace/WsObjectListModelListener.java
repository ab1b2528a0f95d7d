/*
 * Stand-in for the platform workspace's object list listener (com.ralnoro.workspace.WsObjectListModelListener).
 */
package com.ralnoro.workspace;

import java.util.EventListener;

public interface WsObjectListModelListener extends EventListener
{
    void objectAdded(WsObjectListModelEvent e);
    void objectRemoved(WsObjectListModelEvent e);
}
