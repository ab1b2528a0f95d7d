/*
 * Stand-in for the platform desktop-application framework's view container with tabs
 * (com.ralnoro.analytics.avp.view.ViewContainerWithTabs): a titled panel whose views are tabs; when its perspective's
 * master object changes, the views that accept it show it. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JTabbedPane;

public class ViewContainerWithTabs extends ViewContainer
{
    private final JTabbedPane tabs = new JTabbedPane();

    public ViewContainerWithTabs() { add(tabs, BorderLayout.CENTER); }

    public void addTab(View v) { tabs.addTab(v.getTitle(), v.getIcon(), v); }

    public JTabbedPane getTabPanel() { return tabs; }

    public Component getSelectedObject() { return tabs.getSelectedComponent(); }

    /** Shows the perspective's master object again in the selected view. */
    public void refreshSelectedTab()
    {
        Component c = tabs.getSelectedComponent();
        if (c instanceof View) ((View) c).showDataObject(((View) c).getPerspective().getMasterObj());
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        if (!Perspective.MASTER_OBJECT.equals(evt.getPropertyName())) return;
        for (int i = 0; i < tabs.getTabCount(); i++)
        {
            Component c = tabs.getComponentAt(i);
            if (c instanceof View) ((View) c).showDataObject(evt.getNewValue());
        }
    }

    // ---- members used by the model-management client's template editor
    /** Adds the view as a tab of the given title. */
    public void addTab(String title, View v) { tabs.addTab(title, v.getIcon(), v); }
}
