/*
 * Stand-in for the platform workspace's object selection model (com.ralnoro.workspace.WsObjectSelectionModel): the
 * selected objects, told to its listeners as they change.
 */
package com.ralnoro.workspace;

import java.util.ArrayList;
import java.util.List;

public class WsObjectSelectionModel
{
    private final List m_lSelected = new ArrayList();
    private final List m_lListeners = new ArrayList();

    public void addObjectSelectionListener(WsObjectSelectionListener lsnr) { m_lListeners.add(lsnr); }
    public void removeObjectSelectionListener(WsObjectSelectionListener lsnr) { m_lListeners.remove(lsnr); }

    public List getSelectedObjects() { return new ArrayList(m_lSelected); }
    public boolean isSelected(Object obj) { return m_lSelected.contains(obj); }

    public void select(Object obj)
    {
        if (!m_lSelected.contains(obj))
        {
            m_lSelected.add(obj);
            fire(obj);
        }
    }

    public void deselect(Object obj)
    {
        if (m_lSelected.remove(obj))
            fire(obj);
    }

    private void fire(Object obj)
    {
        WsObjectSelectionEvent e = new WsObjectSelectionEvent(this, obj);
        for (Object l : new ArrayList(m_lListeners))
            ((WsObjectSelectionListener) l).objectChangedSelection(e);
    }
}
