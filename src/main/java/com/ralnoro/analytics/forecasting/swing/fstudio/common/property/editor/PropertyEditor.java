package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.ContextChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.ContextChangeListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.EditorComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.Property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/** This is a superclass for UI components to edit a <code>Property</code>. */
public abstract class PropertyEditor implements ContextChangeListener, EditorComponent {

  private ArrayList propertyChangeListeners;
  private Property property;

  /**
   * Constructor.
   *
   * @param property  the <code>Property</code> to edit. The editor assumes that the
   *                  <code>context</code> of the <code>Property</code> is already set.
   */
  public PropertyEditor(Property property) {
    this.property = property;
    this.propertyChangeListeners = new ArrayList();
  }

  public Property getProperty() { return this.property; }

  /**
   * Adds a property change listener.
   * @param listener  the listener
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    this.propertyChangeListeners.add(listener);
  }

  /** Notify any listeners that this property's value has changed. */
  public void firePropertyChange() {
    // The event carries no property name and no old value, only the editor's current value.
    PropertyChangeEvent pcEvent = new PropertyChangeEvent(this, null, null, this.getValue());
    // Clone the list of listeners so that listeners may be added while the event is delivered.
    ArrayList listeners = (ArrayList)this.propertyChangeListeners.clone();
    for (int i = 0; i < listeners.size(); i++) {
      ((PropertyChangeListener)listeners.get(i)).propertyChange(pcEvent);
    }
  }
  /**
   * This is how the <code>Property</code> being edited indicates to the UI that there is new
   * information. The editor sets its <code>Property</code>'s value back onto itself.
   */
  public void contextChange(ContextChangeEvent event) {
    Property sourceProperty = (Property) event.getSource();
    this.setValue(sourceProperty.getValue());
  }

}
