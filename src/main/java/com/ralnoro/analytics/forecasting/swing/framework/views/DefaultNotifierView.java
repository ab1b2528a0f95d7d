package com.ralnoro.analytics.forecasting.swing.framework.views;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * The DefaultNotifierView class creates a view that supports sending notification
 * events to the domain framework.
 */
public class DefaultNotifierView implements NotifierView {
    
    // Member variables...
    
    View _view;
    
    DomainEventNotifier _notifier;
    
    /**
     * Constructs an instance, specifying the domain event notifier and view.
     *
     * @param	view	View that methods of this object delegate to.
     * @param   notifier	DomainEventNotifier that supplies the notifiable events.
     */
    public DefaultNotifierView(View view, DomainEventNotifier notifier) {
        // Both arguments must be non-null, because every delegating method dereferences them
        // without a check.
        _view = view;
        _notifier = notifier;
    }
    
    /**
     * Gets the Class array representing the events to notify listeners of.
     *
     * @return	Class [] which is the array of classes for events.  
     */
    public Class[] getNotifiableEvents() {
        // The event list comes only from the notifier. The wrapped view supplies the component and
        // editable state.
        return _notifier.getNotifiableEvents();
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
     * @return	boolean - A value of true indicates that the view can be changed.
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
        // The editable state lives in the wrapped view. This wrapper keeps none of its own.
        _view.setEditable(editable);
    }

    /**
     * Gets the view associated with this object.
     *
     * @return		View that is the underlying view object that notifier view
     *				methods delegate to.
     */
    public final View getView()            {return _view;}

    /**
     * Gives subclasses the notifier without letting them replace it.
     */
    protected final DomainEventNotifier getNotifier()                         {return _notifier;}

    /**
     * Specifies the default action for the view.
     *
     * @param ae ActionEvent: The event associated with the action.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
    }
}
