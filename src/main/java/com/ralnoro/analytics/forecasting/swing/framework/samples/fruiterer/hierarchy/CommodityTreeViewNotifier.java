package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.hierarchy;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;

/**
 * Specifies the notification events supported by the commodity tree view.  
 * This class also implements the DomainEventNotifier interface.
 */
class CommodityTreeViewNotifier implements DomainEventNotifier {
    
    /**
     * Declares CommoditySelectionEvent, the event CommodityTreeSelectionListener fires. If the
     * class cannot be loaded, the slot is left null.
     */
    public Class[] getNotifiableEvents() {
        
        // Get events this notifier supports...
        
        Class[] eventTypes = new Class[1];
        
        // Set the events this notifier supports for notification...
        
        try {
            eventTypes[0] = Class.forName("com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent");
        } catch (ClassNotFoundException ex) {
        }
        
        return eventTypes;
    }
    
    
}
