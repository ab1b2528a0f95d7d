/*
 * Marks project tree nodes dirty for update events of the project open in the project view, then
 * refreshes that view once if at least one node was marked. The view must be open, or execution
 * fails with IllegalStateException before any event is read.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ProjectNodeEvent;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Handles project events by marking nodes dirty in the project view.
 */
public class ProcessProjectPerspectiveEventsCommand extends ThreadedCommand
{

    private static final Logger LOG = Logger.getLogger(ProcessProjectPerspectiveEventsCommand.class);
    private Collection _events;

    public ProcessProjectPerspectiveEventsCommand(Collection events)
    {
        _events = events;
    }

    protected void execute() throws Exception
    {
        ProjectView view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
        if ( view == null ) 
        {
        	throw new IllegalStateException( "View not found: WrtyAnl.ProjectView" );
        }
        
        boolean doRefresh = false;

        Iterator iter = _events.iterator();
        while (iter.hasNext())
        {
            ProjectNodeEvent event = (ProjectNodeEvent) iter.next();
            // Each element must be a ProjectNodeEvent with a non-null event type, since equals is
            // called on that type; events of other projects are skipped.
            if ( view.isProject(event.getProjectId()) && event.getEventType().equals( ProjectNodeEvent.EVENT_TYPE_UPDATE ) )
            {
                view.markNodeDirty(event.getNodeId());
                doRefresh = true;
            }
        }

        LOG.debug("Handled events: " + _events);

        if (doRefresh)
        {
            LOG.debug("Refreshing project view.");
            view.refresh();
        }
    }
}
