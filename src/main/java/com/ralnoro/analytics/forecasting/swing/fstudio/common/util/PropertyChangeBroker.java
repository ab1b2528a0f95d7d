/*
 * Publish-subscribe contract keyed by a source and a property name. Listeners register for an
 * object or a Class, and firePropertyChange notifies the listeners registered for that pair. In
 * EventManager, subscribe and unsubscribe always return true.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.util;

import java.beans.PropertyChangeListener;

public abstract interface PropertyChangeBroker
{

  /**
   * The Class overload lets one registration cover instances of that class; EventManager stores
   * the Class itself as the source key.
   */
  public abstract boolean subscribe(PropertyChangeListener subscriber, Class source, String propertyName);

  /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.util.PropertyChangeBroker#subscribe(java.beans.PropertyChangeListener, java.lang.Object, java.lang.String)
     */
  public abstract boolean subscribe(PropertyChangeListener subscriber, Object source, String propertyName);

  /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.util.PropertyChangeBroker#unsubscribe(java.beans.PropertyChangeListener, java.lang.Class, java.lang.String)
     */
  public abstract boolean unsubscribe(PropertyChangeListener subscriber, Class source, String propertyName);

  /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.util.PropertyChangeBroker#unsubscribe(java.beans.PropertyChangeListener, java.lang.Object, java.lang.String)
     */
  public abstract boolean unsubscribe(PropertyChangeListener subscriber, Object source, String propertyName);

  /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.util.PropertyChangeBroker#firePropertyChange(java.lang.Object, java.lang.String)
     */
  public abstract void firePropertyChange(Object source, String propertyName);

}
