/*
 * Tracks the commodity most recently announced by a selection event and, when triggered, lowers
 * its quantity by ten and fires a change event through the broker of a newly created subscription
 * token. A selection must reach processEvent before actionPerformed does anything, since the
 * descriptor starts out null.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Receiver action that decreases the quantity of the selected commodity by ten units
 * and fires a change event.
 */
class DecreaseQuantityByTenUnits extends AbstractAction implements ReceiverAction {

    /**
     * Static, so every instance shares it; only the no-argument constructor assigns it.
     */
    private static ClassLoader cl;
    private CommodityDescriptor _descriptor;

    public DecreaseQuantityByTenUnits() {
        super("Decrease By Ten Units");
        cl = getClass().getClassLoader();
        // The icon is loaded as a classpath resource through this class's own loader.
        putValue(SMALL_ICON, new ImageIcon(cl.getResource("images/arrowicons/down.gif")));

    }

    /**
     * Creates a new instance of DecreaseQuantityByTenUnits
     */
    public DecreaseQuantityByTenUnits(String name) {
        super(name);
    }

    public DecreaseQuantityByTenUnits(String name, Icon icon) {
        super(name, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // A descriptor with a null colour, such as one built from a type alone, is left unchanged
        // and no event is fired.
        if (_descriptor != null && _descriptor.getColor() != null) {
            // Example: a quantity of 25 becomes 15, and a quantity of 5 becomes -5.
            _descriptor.remove(10);
            SubscriptionToken token = SubscriptionTokenFactory.createToken();
            // The last argument is 2 here, where the increase receiver passes 1.
            new CommodityChangeEvent(token.getBroker(), _descriptor, 2).fire();
        }
    }

    public void processEvent(DomainEvent event) {
        // ID 1: a commodity was selected
        if (event.getID() == 1) {
            CommoditySelectionEvent selectionEvent = (CommoditySelectionEvent) event;
            // Replaces any earlier selection; events with other IDs leave the current descriptor
            // as it is.
            _descriptor = selectionEvent.getDescriptorForSelectedCommodity();
        }
    }

    public Class[] getReceivableEvents() {
        Class[] array = new Class[1];
        try {
            array[0] = Class.forName("com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent");
        }
        catch (ClassNotFoundException cnfe) {
            // Ignore.
        }

        return array;
    }

}
