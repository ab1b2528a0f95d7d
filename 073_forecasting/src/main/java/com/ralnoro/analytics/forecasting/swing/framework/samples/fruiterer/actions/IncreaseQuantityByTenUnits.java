/*
 * Swing action that raises the selected commodity's quantity by ten and announces the change. The
 * selected descriptor arrives through processEvent from a CommoditySelectionEvent. A later
 * actionPerformed adds ten units to it and fires a CommodityChangeEvent with ID 1 on the broker
 * obtained from a new token. No descriptor is held until a selection event has been received, so
 * earlier clicks have no effect.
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
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

class IncreaseQuantityByTenUnits extends AbstractAction 
     implements ReceiverAction
{
 /**
  * Static and assigned only in the no-argument constructor, where it resolves the icon resource.
  */
 private static ClassLoader cl;
 private CommodityDescriptor _descriptor;

 public IncreaseQuantityByTenUnits() {
     super("Increase By Ten Units");
     cl =  getClass().getClassLoader(); 
     putValue(Action.SMALL_ICON,
	       new ImageIcon(cl.getResource("images/arrowicons/up2.gif")));  
 }


 public IncreaseQuantityByTenUnits(String name) {
     super(name);
 }


 public IncreaseQuantityByTenUnits(String name,Icon icon) {
     super(name,icon);
 }


 /** {@inheritDoc} */
 @Override
 public void actionPerformed(ActionEvent e)  {
     // The click is skipped unless a selection has set the descriptor and that descriptor has a
     // color.
     if ((_descriptor != null) && (_descriptor.getColor() != null)) {
	 // The quantity is added first, so subscribers to the change event see the increased value.
	 _descriptor.add(10);
	 SubscriptionToken token = 
	     SubscriptionTokenFactory.createToken();
	 (new CommodityChangeEvent(
	     token.getBroker(),_descriptor,
	     1)).fire();
     }     
 }

 @Override
 public void processEvent(DomainEvent event) {
     if (event.getID() == 1) {
	 // The cast relies on ID 1 belonging only to CommoditySelectionEvent.
	 CommoditySelectionEvent selectionEvent = 
	     (CommoditySelectionEvent) event;
	 _descriptor = selectionEvent.getDescriptorForSelectedCommodity();
     }  
 }

 /** {@inheritDoc} */
 @Override
 public Class[] getReceivableEvents() {
     // Lists the single event class this action receives, resolved by name at call time.
     Class[] events = new Class[1];
     try {
	 events[0] = Class.forName("com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent");
     }
     catch(ClassNotFoundException ex) {}
     return events;
 }


}
