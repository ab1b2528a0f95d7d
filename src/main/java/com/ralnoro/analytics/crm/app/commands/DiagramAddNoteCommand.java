/*
 * Adds a new diagram note to the current diagram view, at the mouse location when the action
 * supplies one, and leaves the note expanded.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramNote;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;

import java.awt.Point;

public class DiagramAddNoteCommand extends BaseCommand {
    /**
     * This is the constructor for the class.
     */
    public DiagramAddNoteCommand() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeImpl(Object args) throws Exception {
        DiagramPanel diagram = getDiagram(args);
        DiagramNote note = new DiagramNote();
        Point mouseLoc = (Point)(getAction().getValue("MAMouseLoc"));
        if (mouseLoc != null) {
            // The mouse location is relative to the visible area, so the view position is added.
            // Example: view at (200,100) and mouse at (30,40) place the note at (230,140).
            Point p = diagram.getPFDView().getViewPosition();
            p.x += mouseLoc.x;
            p.y += mouseLoc.y;
            DiagramHelper.addPrimitive(diagram.getPFDView(), note, p);
        } else {
            // Without a mouse location, placement is left to the two-argument addPrimitive.
            DiagramHelper.addPrimitive(diagram.getPFDView(), note);
        }
        // make sure the added note is shown expanded
        note.setCollapsed(false);
    }
}
