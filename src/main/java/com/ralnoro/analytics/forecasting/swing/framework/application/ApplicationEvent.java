/*
 * Defines the domain event fired when a dialog application closes, passing the broker, a null
 * argument, an all-ones mask and the upper tag to the base event.
 */
package com.ralnoro.analytics.forecasting.swing.framework.application;

import com.ralnoro.analytics.forecasting.swing.framework.notification.AbstractDomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

/**
 * Application DomainEvent thrown when exiting Application 
 *
 */
public class ApplicationEvent extends AbstractDomainEvent {

    
    public static final int APPLICATION_EVENT_MASK = 0xFFFFFFFF;

    private static final int LB_TAG = 0x00000000;
    
    /** 
     * <code>DIALOG_APPLICATION_CLOSING</code> notifies receivers that the application is closing
     */
    public static final int DIALOG_APPLICATION_CLOSING = LB_TAG + 0;
    /**
     * UB_TAG equals DIALOG_APPLICATION_CLOSING, the only tag, so every event built here carries
     * it.
     */
    private static final int UB_TAG = LB_TAG + 0;

    ApplicationEvent(EventBroker broker) {
        super(broker, null, APPLICATION_EVENT_MASK, UB_TAG);
    }
}
