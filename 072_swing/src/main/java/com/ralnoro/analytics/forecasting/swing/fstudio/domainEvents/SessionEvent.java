package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

/**
 * Tracks and signals changes in session state.
 * 
 * The domain object is the ForecastingSession and the tag is either
 * SESSION_OPENED_TAG or SESSION_CLOSED_TAG.
 * After a SESSION_CLOSED_TAG event is fired, the unregisterAll() method of the
 * event broker is called to remove all listening bindings.
 */
public class SessionEvent extends FSDomainEvent {

	private static final int LB_TAG = 0;
	
	public final static int SESSION_OPENED_TAG = 0;
	
	public final static int SESSION_CLOSED_TAG = 1;
		
	private static final int UB_TAG = 1;
	
	SessionEvent(EventBroker eventBroker, ForecastingSession session, int tag) {
		super(eventBroker, session, SESSION_EVENT_MASK, tag, LB_TAG, UB_TAG);
	}

	@Override
	public void fire() {
		// Subscribers are notified before unregisterAll(), so they still receive the close event.
		super.fire();
		if(this.getTag() == SESSION_CLOSED_TAG) {
			// After this the broker's bindings are removed, so listeners must register again to
			// hear a later SESSION_OPENED_TAG.
			getBroker().unregisterAll();
		}
	}

}
