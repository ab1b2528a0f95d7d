/*
 * Builds the main toolbar from two floatable sub-toolbars: one holds New, Copy, Paste and Delete,
 * and the other holds a left-flowing panel of project, DMS, view, control, node and help action
 * buttons. The bar starts hidden and registers itself with Main for project activation events. On
 * activation it hides, and records, every button in the tab panels whose tool the project does not
 * license, then shows itself; on deactivation it restores those buttons and the group panels and
 * hides again. It also acts as an ItemSelectable whose selected object is the current
 * ComponentInfo, and it notifies registered listeners synchronously when the selection is set.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.util.Duplet;
import com.ralnoro.analytics.eminer.visuals.actions.ControlAction;
import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.actions.EditAction;
import com.ralnoro.analytics.eminer.visuals.actions.HelpAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.actions.ViewAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class ToolsBar extends JToolBar implements ItemSelectable, ProjectActivationListener {

    /**
     * Holds no duplicates, because addItemListener checks contains before adding.
     */
    private ArrayList m_itemListeners = new ArrayList();
    /**
     * Null means nothing is selected, in which case getSelectedObjects returns an empty array.
     */
    ComponentInfo m_selectedTool;
    private static final java.util.logging.Logger logger = java.util.logging.Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    /**
     * Buttons hidden in projectActivated, kept so that projectDeactivated can show them again.
     */
    private ArrayList _hiddenButtons = new ArrayList();
    /**
     * Maps group keys to button panels. projectActivated casts every component in these panels to
     * ToolButton, so each panel must contain only ToolButtons.
     */
    private Map _tabs = new HashMap();
    /**
     * Duplets of group key and title. projectDeactivated looks up each key in _tabs, so every key
     * must have a panel there.
     */
    private ArrayList _groups = new ArrayList();
    private javax.swing.JPanel actions;
    /**
     * Buttons whose tooltips setToolTipMode updates. Each entry must be a ToolButton.
     */
    private ArrayList _buttons = new ArrayList();
    private Icon icon = null;
    private NewPopupMenuButton btnNew;

    public static final String TOOLTIPS_NONE = "NONE";
    public static final String TOOLTIPS_NAME = "NAME";
    public static final String TOOLTIPS_NAME_AND_DESC = "NAME_DESCRIPTION";

    public ToolsBar(ComponentMap tools) {

        this.setFloatable(false);
        actions = new javax.swing.JPanel();

        javax.swing.JToolBar tbrLeft = new javax.swing.JToolBar(RB.getString("title.toolsBar.standard.txt"));

        tbrLeft.setPreferredSize(new java.awt.Dimension(700, 35));
        tbrLeft.setFloatable(true);
        Icon icon = null;

        // Clicking New runs the create-and-open project action.
        btnNew = new NewPopupMenuButton();
        icon = new ImageIcon(ImageLoader.getIcon("New.gif", 16));
        btnNew.setIcon(icon);
        btnNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                ProjectAction.CREATE_AND_OPEN.execute();
            }
        });
        tbrLeft.add(btnNew);

        JButton btnCopy = new ActionButton(EditAction.COPY);
        btnCopy.getAction().putValue(Action.SMALL_ICON, icon);
        tbrLeft.add(btnCopy);

        JButton btnPaste = new ActionButton(EditAction.PASTE);
        icon = new ImageIcon(ImageLoader.getIcon("Copy.gif", 16));
        btnPaste.getAction().putValue(Action.SMALL_ICON, icon);
        tbrLeft.add(btnPaste);

        JButton btnDelete = new ActionButton(EditAction.DELETE);
        icon = new ImageIcon(ImageLoader.getIcon("Delete.gif", 16));
        btnDelete.getAction().putValue(Action.SMALL_ICON, icon);
        tbrLeft.add(btnDelete);

        javax.swing.JToolBar tbrRegular = new javax.swing.JToolBar(RB.getString("title.toolsBar.EMTools.txt"));
        actions.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        actions.add(new ActionButton(ProjectAction.CREATE_DATASOURCE));
        actions.add(new ActionButton(ProjectAction.CREATE_WORKSPACE));
        actions.add(new ActionButton(DMSAction.PGM));
        actions.add(new ActionButton(DMSAction.LOG));
        actions.add(new ActionButton(DMSAction.OUT));
        actions.add(new ActionButton(ViewAction.VIEW_GRAPHS));
        actions.add(new ActionButton(ControlAction.RUN));
        actions.add(new ActionButton(NodeAction.STOPRUN));
        actions.add(new ActionButton(ControlAction.UPDATE));
        actions.add(new ActionButton(NodeAction.RESULTS));
        actions.add(new ActionButton(NodeAction.REPORT));
        ActionButton b = new ActionButton(ProjectAction.REGISTER_MODELS);
        b.setIcon(new ImageIcon(ImageLoader.getIcon("ObjectsFolder.gif", 16)));
        actions.add(b);
        actions.add(new ActionButton(HelpAction.OPEN_TOPICS));
        

        // Pins the panel's maximum size to its minimum size so that the toolbar does not stretch
        // it beyond the room its buttons need.
        java.awt.Dimension d = actions.getMinimumSize();
        actions.setMaximumSize(d);
        actions.setSize(new java.awt.Dimension(100, 60));
        tbrRegular.setFloatable(true);
        tbrRegular.add(actions);

        JPanel genricButtonPanel = new JPanel();
        genricButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));


        this.add(tbrLeft);
        this.add(tbrRegular);


        // Stays hidden until projectActivated shows it.
        this.setVisible(false);

        Main.addProjectActivationListener(this);

    }

    public JButton getNewButton() {
        return btnNew;
    }


    public void addItemListener(ItemListener il) {

        if (m_itemListeners.contains(il)) {
            return;
        }
        m_itemListeners.add(il);
    }

    /**
     * The tool is wrapped in a ToolMetadata as the event item, and the event always reports
     * SELECTED, even when the tool is null. Listeners are called on the caller's thread, in the
     * order they were registered.
     */
    public void fireItemEvent() {

        ItemEvent ie = new ItemEvent(this, ItemEvent.ITEM_FIRST, new ToolMetadata(m_selectedTool), ItemEvent.SELECTED);

        for (int i = 0; i < m_itemListeners.size(); i++) {
            ItemListener il = (ItemListener) m_itemListeners.get(i);
            il.itemStateChanged(ie);
        }
    }

    public java.lang.Object[] getSelectedObjects() {

        if (m_selectedTool == null)
            return new Object[0];

        return new Object[] { m_selectedTool };
    }

    /**
     * Removes the first equal entry and does nothing if the listener is absent.
     */
    public void removeItemListener(ItemListener il) {
        int i = m_itemListeners.indexOf(il);
        if (i == -1) {
            return;
        }
        m_itemListeners.remove(i);

    }

    /**
     * Fires an event on every call, even when the same tool is set again.
     */
    protected void setSelectedTool(ComponentInfo ti) {
        m_selectedTool = ti;
        fireItemEvent();
    }

    /**
     * This method is invoked when a project is loaded.
     * 
     * @param p
     */
    public void projectActivated(MiningProject p) {

        // Deferred to the event thread. Each hidden button is appended, so two activations without
        // a deactivation between them record a button twice; restoring it twice only repeats
        // setVisible(true).
        SwingUtilities.invokeLater(
                                   new Runnable() {
                                       public void run() {
                                           // check for licensing
                                           Iterator iter = _tabs.values().iterator();
                                           while (iter.hasNext()) {
                                               JPanel panel = (JPanel) iter.next();
                                               Component[] buttons = panel.getComponents();
                                               int hideCount = 0;
                                               for (int i = 0; i < buttons.length; i++) {
                                                   ToolButton tb = (ToolButton) buttons[i];
                                                   ComponentInfo ti = tb.getToolInfo();
                                                   if (!p.isLicensed(ti)) {
                                                       tb.setVisible(false);
                                                       _hiddenButtons.add(tb);
                                                       ++hideCount;
                                                   }
                                               }

                                           }
                                           setVisible(true);
                                       }
                                   });
    }

    public void projectDeactivated() {
        // Also queued with invokeLater, so an activation followed by a deactivation takes effect
        // in that order. Clearing the list lets the next activation start with an empty record.
        SwingUtilities.invokeLater(
                                   new Runnable() {
                                       public void run() {
                                           // so now make all the appropriate buttons visible
                                           for (int i = 0; i < _groups.size(); i++) {
                                               Duplet group = (Duplet) _groups.get(i);
                                               String key = (String) group.getKey();
                                               String title = (String) group.getValue();

                                               JPanel p = (JPanel) _tabs.get(key);
                                               p.setVisible(true);
                                           }
                                           for (int i = 0; i < _hiddenButtons.size(); i++) {
                                               ((ToolButton) _hiddenButtons.get(i)).setVisible(true);
                                           }
                                           _hiddenButtons.clear();
                                           setVisible(false);
                                       }
                                   });
    }

    /**
     * Set the tooltip shown buttons.
     * 
     * @param mode
     *                NAME, NAME_DESCRIPTION, or NONE (default)
     * 
     */
    public void setToolTipMode(String mode) {
        // Any other value, including a different case such as "name", falls back to NONE.
        if (mode == null || !(mode.equals(TOOLTIPS_NAME) || mode.equals(TOOLTIPS_NAME_AND_DESC)))
            mode = TOOLTIPS_NONE;
        for (int i = 0; i < _buttons.size(); i++) {
            ToolButton b = (ToolButton) _buttons.get(i);
            b.setToolTipMode(mode);
        }

    }

}
