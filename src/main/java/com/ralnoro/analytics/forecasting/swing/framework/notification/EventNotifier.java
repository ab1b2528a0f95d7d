package com.ralnoro.analytics.forecasting.swing.framework.notification;

/**
 * Any entity (view, model, controller) interested in notifying subscribers of events of a 
 * particular domain class should be created from a class that follows 
 * DomainEventNotifier.
 *
 */
public interface EventNotifier {

}
