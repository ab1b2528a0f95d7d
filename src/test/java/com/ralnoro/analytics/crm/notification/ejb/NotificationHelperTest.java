/*
 * Checks NotificationHelper.mergeNotificationLists when the saved copy of the checklist status
 * change category has no events and null is passed as the third argument: the merged category must
 * keep all three default events, and the defaults list passed in must not lose any either.
 */
package com.ralnoro.analytics.crm.notification.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NotificationHelperTest
{
    /** Without a checklist, the checklist category keeps all its events, in the caller's list too. */
    @Test
    void mergeWithoutChecklistKeepsChecklistEvents() throws Exception
    {
        NotificationDO category = new NotificationDO();
        category.setType("Checkliststatuschange");
        category.addEvent(event("Budget"));
        category.addEvent(event("Diagram"));
        category.addEvent(event("Userdefined"));
        List<NotificationDO> defaults = new ArrayList<NotificationDO>();
        defaults.add(category);
        // The saved copy of the same category carries the type but no events.
        NotificationDO saved = new NotificationDO();
        saved.setType("Checkliststatuschange");
        List<NotificationDO> modified = new ArrayList<NotificationDO>();
        modified.add(saved);

        List merged = NotificationHelper.mergeNotificationLists(defaults, modified, null,
                NotificationHelper.Filter.EVENTS_CAMPAIGN_SELECTION);

        assertEquals(1, merged.size());
        assertEquals(3, ((NotificationDO) merged.get(0)).getEvents().size());
        // This reads the caller's default category itself, so the merge is expected to leave the
        // events of its input untouched.
        assertEquals(3, category.getEvents().size());
    }

    /**
     * Each event carries the category name as its notification name and one of the checklist event
     * kinds as its type.
     */
    private static NotificationEventDO event(String type)
    {
        NotificationEventDO event = new NotificationEventDO();
        event.setNotificationName("Checkliststatuschange");
        event.setNotificationType(type);
        return event;
    }
}
