/*
 * Base for objects that report bean property changes: each instance owns a PropertyChangeSupport
 * with itself as source, listeners attach through it, and subclasses fire or forward events.
 * Cloning gives the copy its own support, so listeners of the original are not carried over.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmp.AbstractSystemManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.logging.Level;

public class PropertySupport implements Cloneable {

	protected PropertyChangeSupport _pcs = null;
	
	public PropertySupport() {
		createPC();
	}
	
	/**
	 * Replaces the support with a new empty one, which drops every listener added before.
	 */
	public void createPC() {
		_pcs = new PropertyChangeSupport(this);
	}
	
	/**
	 * Detaches every listener but keeps the support usable; any exception is swallowed.
	 */
	public void cleanup() {
		try {
			if( _pcs != null ) {
				PropertyChangeListener[] listeners = _pcs.getPropertyChangeListeners();
				int s = ( listeners == null ) ? 0 : listeners.length;
				for( int i=0; i<s; i++ ) {
					if( listeners[i] != null ) {
						_pcs.removePropertyChangeListener(listeners[i]);
					}
				}
			}
		} catch( Exception e ) { }
	}
	
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
        if( _pcs != null && pcl != null ) {
        	_pcs.addPropertyChangeListener( pcl );
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        if( _pcs != null && pcl != null ) {
        	_pcs.removePropertyChangeListener( pcl );
        }
    }
	
    /**
     * PropertyChangeSupport skips the event when the old and new values are equal and non-null.
     */
    protected void firePropertyChange(String property, Object ov, Object nv) {
    	if( _pcs != null ) {
    		_pcs.firePropertyChange( new PropertyChangeEvent(this, property, ov, nv ) );
    	}
    }

    /**
     * Re-fires the event as received, so its source stays the object that first raised it.
     */
    protected void propogatePropertyChange(PropertyChangeEvent pce) {
    	if( _pcs != null ) {
    		_pcs.firePropertyChange(pce);
    	}
    }
    
    public Object clone() {
    	PropertySupport retval = null;
		try {
			retval = (PropertySupport)super.clone();
		} catch (CloneNotSupportedException cnse) {
			AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, cnse.getMessage(), cnse);
		}
		if( retval != null ) {
			retval.createPC();
		}
		return retval;		
	}
	
}
