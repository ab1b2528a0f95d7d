package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;

public class DeleteSelectedNodesCommand extends BaseCommand {
    /**
     * This is the constructor for the class.
     */
    public DeleteSelectedNodesCommand() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeImpl(Object args) throws Exception {
        DiagramPanel diagram = getDiagram(args);

        // Read-only diagrams are left unchanged, and action states are not recomputed for them.
        if (!diagram.isReadOnly()) {
            // delete the selected primitives on the diagram (GraphView) canvas.... 
            DiagramHelper.deleteSelectedPrimitives(diagram.getPFDView());

            // Set the ActionState of the delete button...
            ActionStateCommand cmd = new ActionStateCommand();
            // Recomputed only after a deletion has been made.
            cmd.execute(null);
        }
    }
}
