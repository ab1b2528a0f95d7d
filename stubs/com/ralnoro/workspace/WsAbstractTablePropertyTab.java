/*
 * Stand-in for the platform workspace's table property tab (com.ralnoro.workspace.WsAbstractTablePropertyTab), built
 * on Swing: a WAPropertyTab holding a WsTable over the model that the subclass creates, with New, Delete, Move Up and
 * Move Down actions and their buttons. The model, table and actions are made when the tab is made; the buttons panel
 * and the layout when the tab is first shown, so that a subclass's own settings are in place.
 */
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.ralnoro.metadata.remote.Root;

public abstract class WsAbstractTablePropertyTab extends WAPropertyTab
{
    protected WsAbstractTableModel m_mdl;
    protected WsTable m_tbl;
    protected JScrollPane m_scr;
    protected JPanel m_pnlButtons;
    protected JButton m_btnNew, m_btnDelete, m_btnMoveUp, m_btnMoveDown;
    protected WsAbstractAction m_actNew, m_actDelete, m_actMoveUp, m_actMoveDown;
    protected boolean m_bOrderChanged;
    private boolean m_bDataChanged;
    private boolean m_bLaidOut;

    public WsAbstractTablePropertyTab()
    {
        m_mdl = createTableModel(null);
        m_tbl = new WsTable(m_mdl);
        m_scr = new JScrollPane(m_tbl);
        m_actNew = createNewAction();
        m_actDelete = createDeleteAction();
        m_actMoveUp = createMoveUpAction();
        m_actMoveDown = createMoveDownAction();
    }

    public void addNotify()
    {
        if (!m_bLaidOut)
        {
            m_bLaidOut = true;
            createButtonsPanel();
            layoutWidgets();
        }
        super.addNotify();
    }

    /** @return the model of the tab's table, for the object that root names */
    protected abstract WsAbstractTableModel createTableModel(Root root);

    protected void doNew() { m_mdl.addRow(m_mdl.createDefaultRowValues()); setDataChanged(true); }

    protected void doDelete()
    {
        int[] rows = m_tbl.getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--)
            m_mdl.deleteRow(m_tbl.convertRowIndexToModel(rows[i]));
        setDataChanged(true);
    }

    public boolean isDataChanged() { return m_bDataChanged; }
    public void setDataChanged(boolean bChanged) { m_bDataChanged = bChanged; }

    protected void createButtonsPanel()
    {
        m_btnNew = WsUIUtilities.createToolButton(m_actNew);
        m_btnDelete = WsUIUtilities.createToolButton(m_actDelete);
        m_btnMoveUp = WsUIUtilities.createToolButton(m_actMoveUp);
        m_btnMoveDown = WsUIUtilities.createToolButton(m_actMoveDown);
        m_pnlButtons = new JPanel(new GridLayout(0, 1, 0, 4));
        m_pnlButtons.add(m_btnNew);
        m_pnlButtons.add(m_btnDelete);
        m_pnlButtons.add(m_btnMoveUp);
        m_pnlButtons.add(m_btnMoveDown);
    }

    protected void layoutWidgets()
    {
        setLayout(new BorderLayout(10, 10));
        add(m_scr, BorderLayout.CENTER);
        add(m_pnlButtons, BorderLayout.EAST);
    }

    private static WAdminResource bundle = WAdminResource.getBundle(WsAbstractTablePropertyTab.class);

    protected WsAbstractAction createNewAction()
    {
        return new WsAbstractAction(bundle, "WsAbstractTablePropertyTab.New", true) {
            public void actionPerformed(ActionEvent e) { doNew(); }
        };
    }

    protected WsAbstractAction createDeleteAction()
    {
        return new WsAbstractAction(bundle, "WsAbstractTablePropertyTab.Delete", true) {
            public void actionPerformed(ActionEvent e) { doDelete(); }
        };
    }

    protected WsAbstractAction createMoveUpAction()
    {
        return new WsAbstractAction(bundle, "WsAbstractTablePropertyTab.MoveUp", true) {
            public void actionPerformed(ActionEvent e) { m_tbl.undoableMoveSelectedRows(-1); setDataChanged(true); m_bOrderChanged = true; }
        };
    }

    protected WsAbstractAction createMoveDownAction()
    {
        return new WsAbstractAction(bundle, "WsAbstractTablePropertyTab.MoveDown", true) {
            public void actionPerformed(ActionEvent e) { m_tbl.undoableMoveSelectedRows(1); setDataChanged(true); m_bOrderChanged = true; }
        };
    }
}
