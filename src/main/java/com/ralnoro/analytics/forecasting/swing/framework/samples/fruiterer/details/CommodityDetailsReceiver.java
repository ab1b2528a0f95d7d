package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.details;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityUpdatable;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent;

/**
 * An event receiver that receives notifications regarding
 * CommoditySelectionEvent and CommodityChangeEvent events
 */
class CommodityDetailsReceiver implements DomainEventReceiver {

	//=================================================
	// Fields
	//=================================================

	/**
	 * The commodity updatable view
	 */
	CommodityUpdatable _updatable;

	//=================================================
	// Constructors
	//=================================================

	/**
	 * Construct the receiver
	 */
	public CommodityDetailsReceiver() {
	}

	//=================================================
	// DomainEventReceiver interface methods
	//=================================================

	public Class[] getReceivableEvents() {
		// A ClassNotFoundException on the first lookup skips the second and leaves both slots
		// null; on the second lookup only the second slot stays null.
		Class[] events = new Class[2];
		try {
			events[0] = Class.forName("com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent");
			events[1] = Class.forName("com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent");
		} catch (ClassNotFoundException ex) {}
 		return events;
	}

	/**
	 * Process a received event. In this case, notify the view that an event
	 * was received based on the type of the event
	 * (ID 1: commodity selection, ID 0: commodity change)
	 */
	public void processEvent(DomainEvent event) {
		// The ID decides the cast. ID 1 must arrive as a CommoditySelectionEvent and ID 0 as a
		// CommodityChangeEvent, otherwise a ClassCastException follows. Any other ID leaves
		// descriptor null, and the event is ignored.
		CommodityDescriptor descriptor = null;
		if ( event.getID() == 1 ) {
			CommoditySelectionEvent selectionEvent = (CommoditySelectionEvent)event;
			descriptor = selectionEvent.getDescriptorForSelectedCommodity();
		} else if ( event.getID() == 0 ) {
 			CommodityChangeEvent changeEvent = (CommodityChangeEvent)event;
			descriptor = (CommodityDescriptor)changeEvent.getDomainObject();
		}

		// setCommodityUpdatable must have been called before an event carrying a descriptor
		// arrives, since _updatable starts null.
		if (descriptor != null) {
			_updatable.setCommodity(descriptor);
		}
	}

	//=================================================
	// Utility functions
	//=================================================

	/**
	 * A convenience helper method to set the view on which
	 * the receiver will operate
	 */
	public void setCommodityUpdatable(CommodityUpdatable updatable) {
		_updatable = updatable;
	}
}
