package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;

import java.awt.Point;

/**
 * Adds a text note to the diagram.
 */
public class DiagramAddTextCommand extends BaseCommand
{
    /**
     * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
     */
    protected void executeImpl(Object args) throws Exception
    {

        DiagramPanel diagram = getDiagram(args);
        
        Point mouseLoc = (Point)getAction().getValue("MAMouseLoc");

        // determine where to put the text note. preference is to put near mouse position.        
        Point p = diagram.getPFDView().getViewPosition();        
        // Without a stored mouse location the note goes 100 right and 50 down from the view
        // origin. Otherwise the mouse location is added to the view position, e.g. view (200,300)
        // plus mouse (40,10) gives (240,310).
        if(mouseLoc == null)
        {
            p.x += 100;
            p.y += 50;
        }
        else
        {
            p.x += mouseLoc.x;
            p.y += mouseLoc.y;
        }
        
        diagram.getAnnotate().addText("", p, true);
        
        // The flow is flagged as modified only after the note has been added.
        diagram.getModelAdapter().setFlowModified();
        diagram.getModelAdapter().getPropertySelectable().forceRefresh();
        
        // This runs last, after the flow is flagged and the properties are refreshed.
        ActionStateCommand cmd = new ActionStateCommand();
        cmd.execute();
    }
}
