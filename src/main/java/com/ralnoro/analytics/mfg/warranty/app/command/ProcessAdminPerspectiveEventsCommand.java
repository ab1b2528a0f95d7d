/*
 * Applies a batch of analysis events to the admin details view: each update event asks the view to
 * refresh the entry for that event's analysis id, and other event types are ignored. The view is
 * looked up by its id first, and execution fails with IllegalStateException when it is not open.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.AdminDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EIAnalysisEvent;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Handles EI Analysis events by asking the admin details view to update it's
 * content.
 */
public class ProcessAdminPerspectiveEventsCommand extends ThreadedCommand
{
    private static final Logger LOG = Logger.getLogger(ProcessAdminPerspectiveEventsCommand.class);
    private Collection _events;


    public ProcessAdminPerspectiveEventsCommand(Collection events)
    {
        _events = events;
    }


    protected void execute() throws Exception
    {
        AdminDetailsView view = (AdminDetailsView) AppUtil.findView("WrtyAnl.AdminDetailsView");
        if ( view == null ) 
        {
        	throw new IllegalStateException( "View not found: WrtyAnl.AdminDetailsView" );
        }
        
        boolean doRefresh = false;
        Iterator iter = _events.iterator();
        while (iter.hasNext())
        {
            // Every element must be an EIAnalysisEvent; anything else fails this cast with
            // ClassCastException, and the remaining events are not processed.
            EIAnalysisEvent event = (EIAnalysisEvent) iter.next();
            if (EIAnalysisEvent.EVENT_TYPE_UPDATE.equals(event.getEventType()))
            {
                view.refreshEIAdminView(event.getEIAnalysisId());
                doRefresh = true;
            }
        }

        LOG.debug("Handled events: " + _events);
    }
}
