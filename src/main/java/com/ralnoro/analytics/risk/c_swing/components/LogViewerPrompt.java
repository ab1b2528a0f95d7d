/*
 * A frame with OK and Help buttons whose content is the shared LogViewer instance. It finds the
 * first JTabbedPane inside that viewer by a breadth-first search of the component tree and titles
 * the first three tabs from the resource bundle. It can then select a tab either by title or by
 * index, and does nothing when no tabbed pane is found.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.ui.components.log.LogViewer;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

public class LogViewerPrompt extends PromptBuilder
{
    private ResourceBundle RB = ResourceManager.getResourceBundle(LogViewerPrompt.class);
    private String RBKEY = "LogViewerPrompt.";

    public LogViewerPrompt(final Frame parent)
    {
        super(parent, "javax.swing.JFrame");
        setPromptButtonTypes(new String[] {"OK", "Help"});
    }

    public RiskItem getRiskItem()
    {
        // Returns null, since this prompt has no risk item.
        return null;
    }

    protected Component createPromptContents()
    {
        // The LogViewer singleton is returned as the contents, so each use of this prompt shows
        // the same viewer.
        super.createPromptContents();
        final LogViewer log = LogViewer.getInstance();
        log.closeParent();

        // finds the tabs in the LogViewer and gives them localized names
        populateTabs();
        return log;
    }

    public void setVisible(final boolean visible)
    {
        super.setVisible(visible);
    }

    protected JTabbedPane getTabbedPane()
    {
        final LogViewer log = LogViewer.getInstance();
        final List<Component> list = new ArrayList<Component>();
        JTabbedPane pane = null;
        list.add(log);
        // Breadth-first search that stops at the first JTabbedPane it meets; it returns null when
        // the tree holds none. The search is repeated on every call.
        while (!list.isEmpty() && pane == null)
        {
            final Component c = list.remove(0);
            if (c instanceof JTabbedPane)
            {
                pane = (JTabbedPane) c;
            }
            else if (c instanceof Container)
            {
                final Container con = (Container) c;
                final int size = con.getComponentCount();
                if (size > 0)
                {
                    list.addAll(Arrays.asList(con.getComponents()));
                }
            }
        }
        return pane;
    }

    /**
     * Returns 0 when there is no pane, the label is null or no tab title matches, so an unknown
     * label selects the first tab.
     */
    protected int getIndex(final String label)
    {
        final JTabbedPane pane = getTabbedPane();
        if (pane != null && label != null)
        {
            final int count = pane.getTabCount();
            for (int i = 0; i < count; i++)
            {
                if (label.equals(pane.getTitleAt(i)))
                {
                    return i;
                }
            }
        }
        return 0;
    }

    public void showLog(final String label)
    {
        final JTabbedPane pane = getTabbedPane();
        if (pane != null)
        {
            final int index = getIndex(label);
            showLog(index);
        }
    }

    public void showLog(final int index)
    {
        final JTabbedPane pane = getTabbedPane();
        if (pane != null)
        {
            final int count = pane.getTabCount();
            if (count > 0)
            {
                // A negative index is raised to 0; the count check keeps selection from being
                // attempted on a pane with no tabs.
                pane.setSelectedIndex(Math.max(0, index));
            }
        }
    }

    public void populateTabs()
    {
        setTitle(RB.getString(RBKEY + "title"));
        JTabbedPane pane = getTabbedPane();
        if (pane != null)
        {
            // The pane needs at least three tabs, because setTitleAt throws for an index at or
            // past the tab count.
            pane.setTitleAt(0, RB.getString(RBKEY + "SYSTEM.label"));
            pane.setTitleAt(1, RB.getString(RBKEY + "APPLICATION.label"));
            pane.setTitleAt(2, RB.getString(RBKEY + "SAS.label"));
        }
    }
}
