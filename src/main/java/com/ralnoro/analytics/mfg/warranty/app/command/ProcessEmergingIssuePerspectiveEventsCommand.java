/*
 * Decides whether a batch of events should reload the emerging-issue category view, and reloads it
 * at most once. The selected category is read on the UI thread into a field, then the events are
 * scanned on the worker thread. The first analysis event that is a delete or subscription change
 * and matches that category stops the scan, and the reload is triggered on the UI thread. Events
 * of other classes or types never cause a reload.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EIAnalysisEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EventInterface;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ProcessEmergingIssuePerspectiveEventsCommand extends ThreadedCommand
{
    private static final Logger LOG = Logger.getLogger(ProcessEmergingIssuePerspectiveEventsCommand.class);
    private Collection _events;
    /**
     * Written inside runSyncSWT and read afterwards by the scan; null means no category is
     * selected.
     */
    private EIType _selectedEIType;


    public ProcessEmergingIssuePerspectiveEventsCommand(Collection events)
    {
        _events = events;
    }


    protected void execute() throws Exception
    {
        final EmergingIssueCategoryView categoryView = (EmergingIssueCategoryView) AppUtil.findView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView");
        if (categoryView == null)
        {
            throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView");
        }

        AppUtil.runSyncSWT(new Runnable() {
            public void run()
            {
                _selectedEIType = categoryView.getSelectedEmergingIssueCategory();
            }
        }
        );

        boolean doRefresh = false;
        Iterator iter = _events.iterator();
        while (iter.hasNext())
        {
            EventInterface event = (EventInterface) iter.next();
            if (!(event instanceof EIAnalysisEvent))
            {
                continue;
            }

            Object eventType = ((EIAnalysisEvent)event).getEventType();
            // Only deletes and subscription changes count, so an update event is skipped even when
            // its category matches.
            if (!EIAnalysisEvent.EVENT_TYPE_DELETE.equals(eventType) && !EIAnalysisEvent.EVENT_TYPE_SUBSCRIPTION_CHANGE.equals(eventType))
            {
                continue;
            }

            EIType eventEIType = ((EIAnalysisEvent)event).getEIType();
            // A mismatch is only decided when both types are known. With selection A, an event of
            // type B is skipped, while an event with no type, or any event when nothing is
            // selected, triggers the reload.
            if (_selectedEIType != null && eventEIType != null && !eventEIType.equals(_selectedEIType))
            {
                continue;
            }

            doRefresh = true;
            break;
        }

        LOG.debug("Handled events: " + _events);

        if (doRefresh)
        {
            LOG.debug("Refreshing EI Alerts.");
            AppUtil.runSyncSWT(new Runnable() {
                public void run()
                {
                    categoryView.forceEICategorySelectionChanged();
                }
            }
            );
        }
    }
}
