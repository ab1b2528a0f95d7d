/*
 * Stand-in for the platform workspace's mappings panel (com.ralnoro.workspace.WsTableMappingsPanel), built on Swing:
 * holds the mappings between the rows of a source and a target WsTable (a WsObjectListModel) and their selection;
 * with auto-select on, selecting mappings selects their rows in both tables. It draws a line for each mapping.
 */
package com.ralnoro.workspace;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class WsTableMappingsPanel extends JPanel
{
    private final WsTable m_tblSource;
    private final WsTable m_tblTarget;
    private final WsObjectListModel m_mdlMappings = new WsObjectListModel();
    private final WsObjectSelectionModel m_mdlSelection = new WsObjectSelectionModel();
    private WsPopupMenuRequestListener m_lsnrPopup;
    private boolean m_bAutoSelect;
    private boolean m_bDragSource = true, m_bDragTarget = true;

    public WsTableMappingsPanel(WsTable tblSource, WsTable tblTarget)
    {
        m_tblSource = tblSource;
        m_tblTarget = tblTarget;
    }

    public WsObjectListModel getMappingsModel() { return m_mdlMappings; }
    public WsObjectSelectionModel getSelectionModel() { return m_mdlSelection; }
    public void setPopupMenuRequestListener(WsPopupMenuRequestListener lsnr) { m_lsnrPopup = lsnr; }
    public void setAutoSelectEnabled(boolean b) { m_bAutoSelect = b; }
    public void setDraggingFromSourceTableEnabled(boolean b) { m_bDragSource = b; }
    public void setDraggingFromTargetTableEnabled(boolean b) { m_bDragTarget = b; }
    /** @return whether a mapping is being dragged (this panel draws mappings; it drags none) */
    public boolean isDragging() { return false; }

    public List getMappings() { return new ArrayList(m_mdlMappings.getObjects()); }
    public int getMappingsCount() { return m_mdlMappings.size(); }
    public List getSelectedMappings() { return m_mdlSelection.getSelectedObjects(); }
    public boolean mappingExists(WsMapping map) { return m_mdlMappings.contains(map); }
    public boolean mappingExists(int iSource, int iTarget) { return mappingExists(new WsMapping(iSource, iTarget)); }

    public void addMapping(int iSource, int iTarget) { addMapping(new WsMapping(iSource, iTarget)); }
    public void addMapping(WsMapping map) { m_mdlMappings.add(map); repaint(); }

    public void removeMapping(WsMapping map)
    {
        m_mdlSelection.deselect(map);
        m_mdlMappings.remove(map);
        repaint();
    }

    public void removeMappings(List lMappings)
    {
        for (Object map : new ArrayList(lMappings))
            removeMapping((WsMapping) map);
    }

    public void removeAllMappings() { removeMappings(getMappings()); }

    /** @return the mappings from (bSource) or to that model row */
    public List findMappingsForRow(int iRow, boolean bSource)
    {
        List found = new ArrayList();
        for (Object o : m_mdlMappings.getObjects())
        {
            WsMapping map = (WsMapping) o;
            if ((bSource ? map.getSource() : map.getTarget()) == iRow)
                found.add(map);
        }
        return found;
    }

    public void selectMapping(WsMapping map) { m_mdlSelection.select(map); repaint(); }
    public void selectMapping(int iSource, int iTarget) { selectMapping(new WsMapping(iSource, iTarget)); }

    public void selectAllMappings()
    {
        for (Object map : getMappings())
            m_mdlSelection.select(map);
        repaint();
    }

    public void deselectAllMappings()
    {
        for (Object map : getSelectedMappings())
            m_mdlSelection.deselect(map);
        repaint();
    }

    /** With auto-select on, selects in both tables the rows of the selected mappings. */
    public void autoSelectFromMappings()
    {
        if (!m_bAutoSelect)
            return;
        m_tblSource.clearSelection();
        m_tblTarget.clearSelection();
        for (Object o : getSelectedMappings())
        {
            WsMapping map = (WsMapping) o;
            select(m_tblSource, map.getSource());
            select(m_tblTarget, map.getTarget());
        }
    }

    private static void select(WsTable tbl, int iModelRow)
    {
        if (iModelRow < 0 || iModelRow >= tbl.getModel().getRowCount())
            return;
        int iRow = tbl.convertRowIndexToView(iModelRow);
        tbl.addRowSelectionInterval(iRow, iRow);
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        int h = m_tblSource.getRowHeight();
        for (Object o : m_mdlMappings.getObjects())
        {
            WsMapping map = (WsMapping) o;
            int y1 = map.getSource() * h + h / 2, y2 = map.getTarget() * h + h / 2;
            g.drawLine(0, y1, getWidth(), y2);
        }
    }
}
