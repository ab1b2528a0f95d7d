package com.ralnoro.analytics.forecasting.swing.framework.views;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * This abstract class implements the View interface.  It
 * also provides the basic infrastructure for an application
 * that wants to supports views.
 *<p>
 * This class is abstract because it doesn't define the Component
 * returned by <code>getViewComponent</code>.
 *<p>
 * This class provides built in support to set the editable state for
 * a view.  If view.setEditable(false) is called, the editable state
 * is set to false and <code>isEditable()</code> method returns false.
 * Subclasses of this object can hook into the
 * <code>setEditable</code> action for a view by using a protected
 * method specially designed to do that work:
 * method called <code>doCustomSetEditable()</code>.
 *<p>
 * Applications that want to support custom view editing can
 * use this class.
 */
public abstract class AbstractView implements View {
    /**
     * Constructs an instance.
     */
    public AbstractView() {
    }
    
    /**
     * Indicates whether a view is an editable state.
     *
     * @return	boolean - A value of true indicates that the view can be changed.
     *				A value of false means the view is read only.
     */
    public boolean isEditable() {
        // True until setEditable(false) is called.
        return _editable;
    }
    
    /**
     * This abstract method must be defined by subclasses.  It
     * defines the root of the view that an application adds to the
     * display.
     *
     * @return		java.awt.Component that contains the view to be displayed.
     */
    public abstract Component getViewComponent();
    
    /**
     * Sets a custom value for the editable state of the view.
     */
    protected abstract void doCustomSetEditable();
    
    // Subclasses *must* override getViewComponent.
    
    /**
     * Specifies the editable state of the view.  This allows
     * the view to be switched from an editable state to a non editable
     * state. Custom behaviour can be added by subclasses through
     * doCustomSetEditable().
     *
     @param editable boolean: Indicates whether to set the view to an editable state.
     */
    public void setEditable(boolean editable) {
    	// The flag is stored before the hook runs, so doCustomSetEditable reads the new value
    	// through isEditable. The hook runs even when the value does not change.
    	_editable = editable;
    	doCustomSetEditable();
    }
    
    /**
     * Default does nothing. Subclasses override it to react to the default button.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
    }

    // ***************************** Member variables.

    /** The flag used to set the editable state of a view. */
    private boolean _editable = true;

}
