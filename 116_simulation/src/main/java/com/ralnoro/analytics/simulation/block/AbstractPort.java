package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.visual.SimModelViewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides generic implementation of a simulation {@code Port}
 */
public abstract class AbstractPort implements Port, Serializable {
	/**
	 * matches() must cover the whole id string, so only letters, digits and underscores pass; an
	 * empty id also passes.
	 */
	private static Pattern ID_PATTERN = Pattern.compile("\\w*");
	
	private Object _id = "";
	private Block _block;
	
	private Port.ValueType _type = Port.USER_OBJECT;
	private Object _value;
	/**
	 * Relies on _type being initialised on the line above; moving the fields would leave the
	 * default derived from null.
	 */
	private Object _defaultValue = _type.getDefaultValue();
	
	private PortAssistant _assistant;
	private boolean _isForEntity;
	
	private ArrayList _listeners = new ArrayList(0);
	
	
	public AbstractPort() { }
	public AbstractPort(Object id, Port.ValueType type) {
		setId(id);
		setType(type);
	}
	public AbstractPort(Object id, String typeName) {
		final Port.ValueType type = Port.VALUE_TYPES.get(typeName);
		if (type == null) {
			throw new IllegalArgumentException("port value type '" + typeName + "' not found");
		}
		setId(id);
		setType(type);
	}
	
	public void setId(Object id) {
		if (id == null) {
			throw new IllegalArgumentException("port id is null");
		}
		final Matcher m = ID_PATTERN.matcher(id.toString());
		if (!m.matches()) {
			throw new IllegalArgumentException("port id is not a valid identifier");
		}
		_id = id;
	}
	public Object getId() {
		return _id;
	}
	public String toString() {
		return _id.toString();
	}
	
	public void setBlock(Block b) {
		_block = b;
	}
	public Block getBlock() {
		return _block;
	}
	
	public void setType(Port.ValueType type) {
		if (type == null) {
			throw new IllegalArgumentException("null port value type");
		}
		
		try {
			_type = type;
			
			// A value that is still valid under the new type is kept; a null or invalid value is
			// replaced by the type's default.
			if (_value == null || !_type.isValueValid(_value)) {
				_value = _type.getDefaultValue();
			}
			
			_defaultValue = _type.getDefaultValue();
			// The port carries entities either for the ENTITY type or for any type whose value
			// class is an Entity subtype.
			setForEntity(
				type == Port.ENTITY || Entity.class.isAssignableFrom(type.getValueClass()));
		} catch(Exception ex) {	// class not found, user exception, etc
			throw new IllegalArgumentException("wrong port type '" + type.toString() + "'");
		}
	}
	public void setType(String typeName) {
		if (typeName == null) {
			throw new IllegalArgumentException("null port value type name");
		}
		final Port.ValueType type = Port.VALUE_TYPES.get(typeName);
		if (type == null) {
			throw new IllegalArgumentException("port type '" + typeName + "' not found");
		}
		setType(type);
	}
	public Port.ValueType getType() {
		return _type;
	}
	
	public abstract int getConnectionCount();
	public abstract boolean removeConnection(int idx);
	public void removeAllConnections() {
		final int cnt = getConnectionCount();
		// Removing from the highest index down keeps the indices that are still pending from
		// shifting after each removal.
		for (int i = cnt-1; i >= 0; i--) {
			removeConnection(i);
		}
	}
	
	public void setValue(Object value) {
		if (!_type.isValueValid(value)) {
			throw new IllegalArgumentException("invalid value to set for this port");
		}
		_value = value;
	}
	public Object getValue() {
		return _value;
	}
	
	public boolean isValueValid(Object value) {
		return _type.isValueValid(value);
	}
	public Object getDefaultValue() {
		return _defaultValue;
	}
	public void setDefaultValue(Object value) {
		if (!isValueValid(value)) {
			throw new IllegalArgumentException(
				"\"" + value + "\" is not a valid value for this port");
		}
		_defaultValue = value;
	}
	
	public void addPortListener(PortListener l) {
		// A listener is registered at most once, so one change never notifies it twice.
		if (_listeners.indexOf(l) >= 0) {
			return;
		}
		_listeners.add(l);
	}
	public void removePortListener(PortListener l) {
		_listeners.remove(l);
	}
	public void fireValueChanged() {
		final PortEvent e = new PortEvent(this);
		// Listeners run in registration order, and a consumed event hides the change from all
		// later listeners.
		for (int i = 0; i < _listeners.size(); i++) {
			final PortListener l = (PortListener)_listeners.get(i);
			l.valueChanged(e);
			if (e.isConsumed()) {	// stop notifying others
				break;
			}
		}
	}
	
	public void setAssistant(PortAssistant a) {
		_assistant = a;
	}
	public PortAssistant getAssistant() {
		return _assistant;
	}
	
	protected void animateFlow(Object value, Port source, Port target) {
		
		// When animation is on, the block, its experiment and its model must all be set.
		if(!SimContext.isAnimationOn()) return;
		
		SimModelViewer modelViewer = getBlock().getExperiment().getModel().getViewer(); 
		
		if (modelViewer != null) {
			Object simModel = getBlock().getExperiment().getModel(); 
			
			Logger theLogger = Logger.getLogger("com.ralnoro.analytics.logging.animation");
	   		// Log parameters go out in the order model, value, source, target.
	   		theLogger.log(Level.INFO, "Flow Object", new Object[]{
					simModel, value, source, target});
		}
	}
	
	protected void setForEntity(boolean isForEntity) {
		_isForEntity = isForEntity;
	}
	protected boolean isForEntity() {
		return _isForEntity;
	}
	
	/**
	 * Returns whether the circumstance is such that we must give up moving through the connector
	 * (we failed to move it along its path).  If true, we guarantee we've handled the failure.
	 * 
	 * @param failedMessage Message produced by the connector
	 * @param msgPath The path from the connector that just failed
	 * @return True to stop processing, false to continue
	 */
	protected final boolean removeFailedSubpath(Message failedMessage, Message.Path msgPath) {
		// messageFailed must only do work if the failure applies to the current attempt
		//  otherwise we run the risk of resetting the path once again
		//  resulting in two msg fails in a row
		if (failedMessage.getPath() != msgPath) {
			// false only when the failure belongs to a different path.
			return false;
		}
		
		// A null return type is handled the same as "reject".
		if ((failedMessage.getReturnType() == null ||  "reject".equals(failedMessage.getReturnType()))
				&& msgPath.isActivated() && !msgPath.isEmpty()){
			// Remove the failed path, as long as we were at the point of the "message stop"
			if (msgPath.containsStop(this)) {
				// remove the subpath from the entity.  Send a message along the entity's message
				// path (if there are future activities) so that we get the next activity going.
				msgPath.removeSubpath(this);
			}
			else {
				// if we haven't gotten to the point of "message stop", we can still just reset.
				msgPath.reset();
			}
		}
		
		// Returns true whenever the paths match, even when the return type led to no path change.
		return true;
	}
}
