/*
 * Removes a deleted diagram node from the adapter's model while adapter events are switched off.
 * setModelAdapter must be called before the command runs.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramModelAdapter;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;

public class NodeDeletedCommand extends BaseCommand {

    private DiagramModelAdapter _modelAdapter;

    protected void executeImpl(Object args) throws Exception {
        DiagramNode node = (DiagramNode)args;
        // A null node leaves the model untouched.
        if (node != null) {
            _modelAdapter.setEventsEnabled(false);
            _modelAdapter.getPFDModel().removePrimitive(node);
            _modelAdapter.setEventsEnabled(true);
        }
    }

    public void setModelAdapter(DiagramModelAdapter modelAdapter) {
        _modelAdapter = modelAdapter;
    }
}
