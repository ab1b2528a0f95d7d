package com.ralnoro.analytics.forecasting.swing.framework.views;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * This class creates a view that supports receiving notification
 * events from the domain framework.
 */
public class DefaultReceiverView implements ReceiverView {

    // Member variables...
    
    View _view;
    
    DomainEventReceiver _receiver;
    
    /**
     * Constructs an instance.
     *
     * @param	receiverView	ReceiverView that is both a receiving view
     *         and receiver in lieu of specifying a separate view and
     *         domain receiver.
     */
    public DefaultReceiverView(ReceiverView receiverView) {
        // One object serves as both the displayed view and the event receiver.
        this(receiverView, receiverView);
    }
    
    /**
     * Constructs an instance, specifying the domain receiver and view.
     *
     * @param	view	View that methods of this object delegate to.
     * @param   receiver	DomainEventReceiver that processes the received events.
     */
    public DefaultReceiverView(View view, DomainEventReceiver receiver) {
        _view = view;
        _receiver = receiver;

        // Get receiver registered...
        
        SubscriptionToken read =  SubscriptionTokenFactory.createToken();
        // The wrapper is what gets registered, not the receiver, so every event passes through
        // processEvent here first, where ID -1 is handled. The event types are read once, now, so
        // later changes to the receiver's list do not affect registration.
        read.register(this, _receiver.getReceivableEvents());
    }
    
    // Forward hashCode and equals to domain receiver...
    
    /**
     * Generates a hash code for the receiver of domain events.
     */
    public int hashCode() {
        // Shares the receiver's hash code, so two wrappers around one receiver hash alike.
        return _receiver.hashCode();
    }
    
    /**
     * Indicates whether this object is equal to another.
     *
     * @param	object	Object to compare.
     *
     * @return		boolean - true if this object equals the other, false if it does not.
     */
    public boolean equals(Object object) {
        // The wrapper equals itself; any other comparison is done by the receiver against the
        // argument. hashCode is forwarded the same way, so the two stay consistent.
        return object == this || _receiver.equals(object);
    }
    
    /**
     * Processes an event.
     *
     * @param	evt	DomainEvent to process.
     */
    public void processEvent(DomainEvent evt) {
        		
   		// Special case: ID -1 unregisters this view from the
   		// Domain Framework instead of delegating...
        
        		if (evt.getID() == -1) {
        			// The wrapper unregisters itself through a new token. The receiver never sees
        			// an event with ID -1.
        			SubscriptionTokenFactory.createToken().unregister(this);
        } else {
            // Delegate to receiver object.
            
            _receiver.processEvent(evt);
        }
    }
    
    /**
     * Gets the Class [] array representing the events to receive notification of.
     *
     * @return	Class [] which is the array of classes for events.  
     */
    public Class[] getReceivableEvents() {
        // Asks the receiver on every call instead of keeping the list taken at registration.
        return _receiver.getReceivableEvents();
    }
    
    /**
     * Gets the component that this object encapsulates.  This is the
     * component the application adds to its display.
     *
     * @return		Component that contains the view to be displayed.
     */
    public Component getViewComponent() {
        return _view.getViewComponent();
    }
    
    /**
     * Indicates whether a view is an editable state.
     *
     * @return	boolean - A value of true indicates that the view may be changed.
     *				A value of false means the view is read only.
     */
    public boolean isEditable() {
        return _view.isEditable();
    }    
        
    /**
     * Sets the editable state of the view.  This allows
     * the view to be switched from an editable state to a non editable
     * state.
     *
     * @param editable boolean:  Indicates whether to set the view to an editable state.
     */
    public void setEditable(boolean editable) {
        _view.setEditable(editable);
    }

    /**
     * Gets the view associated with this object.
     *
     * @return		View that is the underlying view object that receiver view
     *				methods delegate to.
     */
    public final View getView()            {return _view;}

    /**
     * Exposes the receiver to subclasses without letting them replace it.
     */
    protected final DomainEventReceiver getReceiver()                         {return _receiver;}

    /**
     * Specifies the default action for the view.
     *
     * @param ae ActionEvent: The event associated with the action.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
    }
}
