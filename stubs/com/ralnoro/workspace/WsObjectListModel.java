/*
 * Stand-in for the platform workspace's object list model (com.ralnoro.workspace.WsObjectListModel): a list of
 * objects that tells its listeners of each object added or removed.
 */
package com.ralnoro.workspace;

import java.util.ArrayList;
import java.util.List;

public class WsObjectListModel
{
    private final List m_lObjects = new ArrayList();
    private final List m_lListeners = new ArrayList();

    public void addObjectListModelListener(WsObjectListModelListener lsnr) { m_lListeners.add(lsnr); }
    public void removeObjectListModelListener(WsObjectListModelListener lsnr) { m_lListeners.remove(lsnr); }

    public List getObjects() { return m_lObjects; }
    public int size() { return m_lObjects.size(); }
    public boolean contains(Object obj) { return m_lObjects.contains(obj); }

    public void add(Object obj)
    {
        m_lObjects.add(obj);
        WsObjectListModelEvent e = new WsObjectListModelEvent(this, obj);
        for (Object l : new ArrayList(m_lListeners))
            ((WsObjectListModelListener) l).objectAdded(e);
    }

    public void remove(Object obj)
    {
        if (!m_lObjects.remove(obj))
            return;
        WsObjectListModelEvent e = new WsObjectListModelEvent(this, obj);
        for (Object l : new ArrayList(m_lListeners))
            ((WsObjectListModelListener) l).objectRemoved(e);
    }
}
