/*
 * Stand-in for the platform desktop-application framework's view container with tabs
 * (com.ralnoro.analytics.avp.view.ViewContainerWithTabs): a titled panel whose views are tabs; when its perspective's
 * master object changes, the views that accept it show it and only they stay as tabs, in the order they were added.
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

public class ViewContainerWithTabs extends ViewContainer
{
    private final JTabbedPane tabs = new JTabbedPane();
    /** Every view added, with its tab title, in the order added. */
    private final List<View> views = new ArrayList<View>();
    private final List<String> titles = new ArrayList<String>();

    public ViewContainerWithTabs() { add(tabs, BorderLayout.CENTER); }

    public void addTab(View v) { addTab(v.getTitle(), v); }

    public JTabbedPane getTabPanel() { return tabs; }

    public Component getSelectedObject() { return tabs.getSelectedComponent(); }

    /** Shows the perspective's master object again in the selected view. */
    public void refreshSelectedTab()
    {
        Component c = tabs.getSelectedComponent();
        if (c instanceof View) ((View) c).showDataObject(((View) c).getPerspective().getMasterObj());
    }

    /** Keeps as tabs the views that show the new master object; the selected one stays selected where it is kept. */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (!Perspective.MASTER_OBJECT.equals(evt.getPropertyName())) return;
        Component selected = tabs.getSelectedComponent();
        tabs.removeAll();
        for (int i = 0; i < views.size(); i++)
        {
            View v = views.get(i);
            if (v.showDataObject(evt.getNewValue())) tabs.addTab(titles.get(i), v.getIcon(), v);
        }
        if (selected != null && tabs.indexOfComponent(selected) >= 0) tabs.setSelectedComponent(selected);
        revalidate();
        repaint();
    }

    // ---- members used by the model-management client's template editor
    /** Adds the view as a tab of the given title. */
    public void addTab(String title, View v)
    {
        views.add(v);
        titles.add(title);
        tabs.addTab(title, v.getIcon(), v);
    }
}
