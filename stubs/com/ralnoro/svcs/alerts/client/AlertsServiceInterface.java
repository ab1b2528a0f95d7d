// Stand-in for the platform's alerts service client com.ralnoro.svcs.alerts.client.AlertsServiceInterface (outside code that cannot be had here): only the
// members that the suite's callers use; no alert or event service is reached here.
package com.ralnoro.svcs.alerts.client;

import java.util.List;

/** The alerts service: registrations of subscribers for events. */
public interface AlertsServiceInterface
{
    /** The subscriber's alerts of the registration type that have the given conditions. */
    List<Alert> findWithConditions(List<AlertCondition> conditions, short registrationType, String subscriber) throws Exception;

    List<Alert> getSubscribedAlerts(String subscriber) throws Exception;

    void register(Alert alert) throws Exception;

    void delete(long alertId) throws Exception;
}
