/*
 * Holds static state shared by the editor's views and actions. That state is a clipboard, the last
 * upload name, a SelectionHandler that tracks the current selection and its listeners, the
 * MainPanel that registered itself, and the view marked as selected. copySelected stores a clone
 * of the first selected node's user object. cutSelected copies the node, then removes a task from
 * its milestone or a milestone from its lifecycle. stopEditing and updateRoot forward to the
 * registered MainPanel, and getPropertiesWithMissingValues forwards to the selected view.
 */
package com.ralnoro.analytics.app.mds.template.editor;

import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplateItem;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.app.mds.template.editor.view.lifecycleTemplate.LifecycleTemplateView;
import com.ralnoro.analytics.app.mds.template.editor.view.statModelTemplate.StatModelTemplateView;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.util.ISelection;
import com.ralnoro.analytics.avp.util.SelectionHandler;
import com.ralnoro.analytics.avp.view.View;

import java.util.ArrayList;
import java.util.List;

public class TemplateHub
{

    /**
     * copySelected clears the list before adding, so after a copy it holds exactly one item.
     */
    public static List clipboard = new ArrayList();

    /** The name under which the active template was uploaded; empty for a new template. */
    public static String onlineFileName = "";

    public static SelectionHandler selectionHandler = new SelectionHandler();

    public static MainPanel mainPanel;

    public static View selectedView = null;

    public static void addListener(IListener obv)
    {
        selectionHandler.addListener(obv);
    }

    public void removeListener(IListener obv)
    {
        selectionHandler.removeListener(obv);
    }

    public static ISelection getSelection()
    {
        return selectionHandler.getSelectionEvent();
    }

    public static void setSelection(ISelection evt)
    {
        selectionHandler.setSelectionEvent(evt);
    }

    public static View getSelectedView()
    {
        return selectedView;
    }

    public static void setSelectedView(View view)
    {
        selectedView = view;
    }

    /**
     * The copy runs first, so the clipboard holds a clone before the item leaves the model; an
     * object that is neither a task nor a milestone is copied but not removed.
     */
    public static void cutSelected()
    {
        copySelected();
        NodeInterface node = (NodeInterface)getSelection().getFirstSelected();
        Object obj = node.getUserObject();
        if (obj instanceof ITask)
        {
            ITask task = (ITask)obj;
            task.getMilestone().removeTask(task);
        }
        else if (obj instanceof IMilestone)
        {
            IMilestone ms = (IMilestone)obj;
            ms.getLifecycle().removeMilestone(ms);
        }
    }

    public static void copySelected()
    {
        clipboard.clear();
        NodeInterface node = (NodeInterface)getSelection().getFirstSelected();
        // The cast requires the selected node's user object to be an ITemplateItem. Storing a
        // clone means later edits to the original do not change what is pasted.
        ITemplateItem userObj = (ITemplateItem)node.getUserObject();
        Object copy = userObj.clone();
        clipboard.add(copy);
    }

    public static List getClipboard()
    {
        return clipboard;
    }

    /**
     * Chooses by the selected view's class; with no selected view, or a view of another kind, a
     * new empty list is returned.
     */
    public static List getPropertiesWithMissingValues()
    {
        if (getSelectedView() instanceof LifecycleTemplateView)
        {
            return ((LifecycleTemplateView)getSelectedView()).getPropertiesWithMissingValues();
        }
        else if (getSelectedView() instanceof StatModelTemplateView)
        {
            return ((StatModelTemplateView)getSelectedView()).getPropertiesWithMissingValues();
        }
        else
        {
            return new ArrayList();
        }
    }

    /**
     * Goes through TemplateApp.getInstance, which creates the app and its frame if none exists
     * yet.
     */
    public static ITemplate getActiveTemplate()
    {
        return TemplateApp.getInstance().getActiveTemplate();
    }

    public static MainPanel getMainPanel()
    {
        return mainPanel;
    }

    public static void setMainPanel(MainPanel tablePanel)
    {
        mainPanel = tablePanel;
    }

    /**
     * Needs setMainPanel to have run, which happens whenever a MainPanel is constructed.
     */
    public static void stopEditing()
    {
        mainPanel.stopEditing();
    }

    public static void updateRoot()
    {
        mainPanel.updateRoot();
    }
}
