/*
 * Cuts the selected milestone or task node into the editor's clipboard through TemplateHub and
 * then refreshes the selected view. It starts disabled, and only selection events delivered to
 * handleEvent can enable it.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.util.ISelection;

import java.awt.event.ActionEvent;

/**
 * Cuts the selected milestone or task to the editor's clipboard (TemplateHub.cutSelected).
 */
public class CutNodeAction extends AppAction implements IListener
{
    /**
     * Enablement requires the first selected node's user object to be an IMilestone or an ITask,
     * as checked by ActionUtil.
     */
    static Class[] type = { IMilestone.class, ITask.class };

    public CutNodeAction(String name)
    {
        super();
        setName(name);
        setEnabled(false);
    }

    protected void preExecute(ActionEvent e)
    {
    }

    protected void performExecute(ActionEvent e)
    {
        TemplateHub.cutSelected();
        // The refresh runs after the cut so the view redraws from the model.
        TemplateHub.getSelectedView().updateData();
    }

    protected void postExecute(ActionEvent e)
    {
    }

    /**
     * Only selection events change the enabled state.
     */
    public void handleEvent(Object source)
    {
        if (source instanceof ISelection)
            setEnabled(ActionUtil.isValidNodeSelection(type, (ISelection) source));
    }
}
