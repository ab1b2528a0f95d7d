/*
 * Tests MAAlertsBean.registerSendDeregister against an in-memory alerts service and a lambda event
 * sender. The first test registers an alert for the subscriber itself, runs registerSendDeregister
 * with equal conditions and expects that registration still present and nothing else left. The
 * second makes the sender throw and expects no registration left. RecordingAlertsService matches
 * alerts by subscriber, registration type and condition values, so a lookup with equal conditions
 * finds the earlier registration.
 */
package com.ralnoro.analytics.crm.notification.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.svcs.alerts.client.Alert;
import com.ralnoro.svcs.alerts.client.AlertCondition;
import com.ralnoro.svcs.alerts.client.AlertsServiceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MAAlertsBeanTest
{
    /** A subscriber's own registration for the same conditions outlives a one-off alert. */
    @Test
    void registerSendDeregisterKeepsTheSubscribersRegistration() throws Exception
    {
        RecordingAlertsService alerts = new RecordingAlertsService();
        MAAlertsBean bean = new MAAlertsBean();
        bean.setAlertService(alerts);
        // A sender that does nothing, so only the registration bookkeeping is under test.
        bean.setEventSender(event -> { });
        // The subscriber's own registration, made before the one-off call with equal conditions.
        bean.registerAlert(null, "alice", "ExecutionActionCompletedResults", "Spring sale run", conditions());

        bean.registerSendDeregister(null, "alice", "ExecutionActionCompletedResults", "Spring sale run", conditions());

        // Exactly one registration afterwards: the earlier one was not deleted and the one-off
        // call left nothing extra.
        assertEquals(1, alerts.registered.size());
    }

    /** The registration made for one event is removed again even when sending the event fails. */
    @Test
    void registerSendDeregisterRemovesItsRegistrationWhenSendingFails() throws Exception
    {
        RecordingAlertsService alerts = new RecordingAlertsService();
        MAAlertsBean bean = new MAAlertsBean();
        bean.setAlertService(alerts);
        // A sender that always throws; the test catches nothing, so registerSendDeregister is
        // expected to handle the failure itself.
        bean.setEventSender(event -> { throw new IllegalStateException("event service unavailable"); });

        bean.registerSendDeregister(null, "alice", "ExecutionActionCompletedResults", "Spring sale run", conditions());

        // Zero means the registration made for this call was deleted even though sending failed.
        assertEquals(0, alerts.registered.size());
    }

    /**
     * Builds a fresh map on each call, so the two calls in the first test get equal but separate
     * condition maps.
     */
    private static Map<String, Object> conditions()
    {
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("ExecutionActionStatus", "CompletedResults");
        conditions.put("ObjectName", "Spring sale");
        return conditions;
    }

    /** Keeps registrations in memory and finds them by subscriber and condition values. */
    private static final class RecordingAlertsService implements AlertsServiceInterface
    {
        /**
         * Package-visible so the tests can count registrations directly.
         */
        final List<Alert> registered = new ArrayList<Alert>();
        /**
         * Ids start at 1 and grow by one per register call; delete finds alerts by this id.
         */
        private long nextId = 1;

        @Override
        public List<Alert> findWithConditions(List<AlertCondition> conditions, short registrationType, String subscriber)
        {
            List<Alert> found = new ArrayList<Alert>();
            for (Alert alert : registered)
            {
                // Matches only when subscriber and registration type are equal and both condition
                // lists flatten to the same name-to-value map, so the order of conditions does not
                // matter.
                if (alert.getSubscriber().equals(subscriber) && alert.getRegistrationType() == registrationType
                        && values(alert.getConditions()).equals(values(conditions)))
                {
                    found.add(alert);
                }
            }
            return found;
        }

        @Override
        public List<Alert> getSubscribedAlerts(String subscriber)
        {
            List<Alert> found = new ArrayList<Alert>();
            for (Alert alert : registered)
            {
                if (alert.getSubscriber().equals(subscriber))
                {
                    found.add(alert);
                }
            }
            return found;
        }

        @Override
        public void register(Alert alert)
        {
            alert.setId(nextId++);
            registered.add(alert);
        }

        @Override
        public void delete(long alertId)
        {
            // Removes every alert with that id; an unknown id removes nothing.
            registered.removeIf(alert -> alert.getId() == alertId);
        }

        /**
         * Flattens conditions to attribute name and value; if an attribute name repeats, the later
         * value wins.
         */
        private static Map<String, Object> values(List<AlertCondition> conditions)
        {
            Map<String, Object> values = new HashMap<String, Object>();
            for (AlertCondition condition : conditions)
            {
                values.put(condition.getAttributeName(), condition.getValue());
            }
            return values;
        }
    }
}
