/*
 * Base class that binds one Property to a Swing editor and keeps the listeners told of each edit.
 * Subclasses call firePropertyChange from their component listeners, and the event's new value
 * comes from the subclass's getValue. contextChange runs the other way, pushing a property's
 * current value into the editor through setValue.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.ContextChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.ContextChangeListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.EditorComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.Property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public abstract class PropertyEditor implements ContextChangeListener, EditorComponent
{
    private Property property;

    /**
     * Raw list of PropertyChangeListener; duplicates are kept, so a listener added twice is called
     * twice.
     */
    private ArrayList propertyChangeListeners;

    public PropertyEditor(Property property)
    {
	    this.property = property;

	    this.propertyChangeListeners = new ArrayList();
    }

    public Property getProperty()
    {
    	return property;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
	    propertyChangeListeners.add(listener);
    }

    public void firePropertyChange()
    {
    	// Property name and old value are both null, so listeners can rely only on the source
    	// editor and the new value.
    	PropertyChangeEvent event = new PropertyChangeEvent(this, null, null, getValue());
    	// Iterates a snapshot, so a listener added during dispatch does not receive the current
    	// event.
    	ArrayList listeners = (ArrayList)propertyChangeListeners.clone();

	    for (int i=0; i<listeners.size(); i++)
	    {
	    	((PropertyChangeListener)listeners.get(i)).propertyChange(event);
	    }
    }

    /*
     * ContextChangeListener interface
     */

	public void contextChange(ContextChangeEvent evt)
	{
		// Reads the value from the event's source, not the stored property; the cast throws
		// ClassCastException if that source is not a Property.
		Property property = (Property)evt.getSource();
		setValue(property.getValue());
	}

}
