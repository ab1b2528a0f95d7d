/*
 * Marks reports dirty in the report list view for each update event in the batch and then
 * refreshes the list once, so ten updates cause ten marks but a single refresh. The view must be
 * open, otherwise IllegalStateException is thrown before any event is read.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.report.ReportListView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ReportEvent;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Handles report events by marking reports dirty in the report list view.
 */
public class ProcessReportPerspectiveEventsCommand extends ThreadedCommand
{
    private static final Logger LOG = Logger.getLogger(ProcessReportPerspectiveEventsCommand.class);
    private Collection _events;


    public ProcessReportPerspectiveEventsCommand(Collection events)
    {
        _events = events;
    }


    protected void execute() throws Exception
    {
        ReportListView view = (ReportListView) AppUtil.findView("WrtyAnl.ReportListView");
        if ( view == null ) 
        {
        	throw new IllegalStateException( "View not found: WrtyAnl.ReportListView" );
        }
        
        boolean doRefresh = false;

        Iterator iter = _events.iterator();
        while (iter.hasNext())
        {
            // Every element must be a ReportEvent or the cast fails; non-update events leave the
            // view untouched.
            ReportEvent event = (ReportEvent) iter.next();
            if (ReportEvent.EVENT_TYPE_UPDATE.equals(event.getEventType()))
            {
                view.markReportDirty(event.getReportId());
                doRefresh = true;
            }
        }

        LOG.debug("Handled events: " + _events);

        // With no update events, no refresh happens at all.
        if (doRefresh)
        {
            LOG.debug("Refreshing report list view.");
            view.refresh();
        }
    }
}
