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
 * Base class for ports.
 */
public abstract class AbstractPort implements Port, Serializable {
	
	/**
	 * The id may contain only word characters: "in_1" matches, "in-1" does not. The empty string
	 * also matches.
	 */
	private static Pattern ID_PATTERN = Pattern.compile("\\w*");
	
	private Object _id = "";
	
	private Block _block; // Backlink to the block containing this port
	
	private ValueType _type = Port.USER_OBJECT;

	// Any valid object for the type
	private Object _value;
	
	/**
	 * Follows the initial USER_OBJECT type; setType and setDefaultValue replace it.
	 */
	private Object _defaultValue = _type.getDefaultValue();

	private PortAssistant _assistant;
	
	// Port type is entity or its value class is an entity class
	private boolean _isForEntity;
	
	// All listeners are notified when the port value changes.
	private ArrayList _listeners = new ArrayList(0);
	
	/**
	 * Leaves the id as "" and the type as USER_OBJECT with its default value.
	 */
	public AbstractPort() { }
	
	/**
	 * Constructor to specify port id and type.
	 * @param id a unique port id.
	 * @param type the port type
	 * @throws IllegalArgumentException if id is null. This exception will also be thrown
	 * if _any_ parameter is invalid.
	 */
	public AbstractPort(Object id, ValueType type) {
		setId(id);
		setType(type);
	}
	
	/**
	 * Constructor to specify port id and type name (such as "double" or "user").
	 * @param id a unique port id.
	 * @param type the port type name
	 * @throws IllegalArgumentException if id is null or if the port type name is invalid
	 * or if the port type is not supported.
	 */
	public AbstractPort(Object id, String typeName) {
		// The type name is resolved before the id is checked, so an unknown name fails first.
		ValueType type = Port.VALUE_TYPES.get(typeName);
		if (type == null) {
			throw new IllegalArgumentException("port value type '" + typeName + "' not found");
		}
		setId(id);
		setType(type);
	}
	
	/**
	 * Sets the identifier for this instance. The id must match the following regular
	 * expression: "\w*". The pattern is not tested once the id is set.
	 * @param id port id
	 * @throws IllegalArgumentException if id is null or if invalid
	 */
	public void setId(Object id) {
		// The id is validated through its toString, but the object itself is stored.
		if (id == null) {
			throw new IllegalArgumentException("port id is null");
		}
		Matcher m = ID_PATTERN.matcher(id.toString());
		if (!m.matches()) {
			throw new IllegalArgumentException("port id is not a valid identifier");
		}
		_id = id;
	}
	
	/**
	 * Gets the identifier for this instance.
	 * @return the id
	 */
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
	
	/**
	 * Sets the port value type.
	 * @param type a valid implementation of the interface {@link Port.ValueType}
	 * @throws IllegalArgumentException if the value type is null of if such type would
	 * result in an invalid state for this instance.
	 */
	public void setType(ValueType type) {
		if (type == null) {
			throw new IllegalArgumentException("null port value type");
		}
		// The current value survives only if the new type accepts it. The default is always reset.
		// Any exception becomes IllegalArgumentException, and by then _type may already hold the
		// new type.
		try {
			_type = type;
			if (_value == null || !_type.isValueValid(_value)) {
				_value = _type.getDefaultValue();
			}
			_defaultValue = _type.getDefaultValue();
			// Is this port an entity port?
			setForEntity(type == Port.ENTITY || Entity.class.isAssignableFrom(type.getValueClass()));
		} catch (Exception ex) {
			throw new IllegalArgumentException("wrong port type '" + type.toString() + "'");
		}
	}
	
	/**
	 * Sets the port value type name (such as "double" or "user").
	 * @param typeName a valid port value type name
	 * @throws IllegalArgumentException if the type name is null or if such type
	 * is not found. Otherwise, see {@link #setType(Port.ValueType)}
	 */
	public void setType(String typeName) {
		
		if (typeName == null) {
			throw new IllegalArgumentException("null port value type name");
		}
		ValueType type = Port.VALUE_TYPES.get(typeName);
		if (type == null) {
			throw new IllegalArgumentException("port type '" + typeName + "' not found");
		}
		setType(type);
	}
	
	public ValueType getType() {
		return _type;
	}

	//---------------------------------------------------------------------------
	// Note: Must be implemented by derived class
	
	public abstract int getConnectionCount();

	//---------------------------------------------------------------------------
	// Note: Must be implemented by derived class
	
	public abstract boolean removeConnection(int index);

	public void removeAllConnections() {
		// Removes from the highest index down, so removing one connection does not shift the
		// indices still to visit.
		for (int i = getConnectionCount() - 1; i >= 0; i--) {
			removeConnection(i);
		}
	}

	/**
	 * Does not notify listeners; call fireValueChanged for that.
	 */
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
	
	/**
	 * Gets the default value. The return value is a valid object for this type of port.
	 */
	public Object getDefaultValue() {
		return _defaultValue;
	}
	
	/**
	 * Sets the default value. This may prove useful when calling setValue() for initialization
	 * without having decided of a default value when constructing the port.
	 * @param value a valid object for this type of port
	 * @throws IllegalArgumentException if the default value is not valid.
	 */
	public void setDefaultValue(Object value) {
		if (!isValueValid(value)) {
			throw new IllegalArgumentException("\"" + value + "\" is not a valid value for this port");
		}
		_defaultValue = value;
	}
	
	/**
	 * Adds a listener to this port.
	 * @param l a valid port listener
	 */
	public void addPortListener(PortListener l) {
		// Duplicates, judged by equals, are ignored, so a listener is notified only once per
		// event.
		if (_listeners.indexOf(l) >= 0) return;
		_listeners.add(l);
	}
	
	/**
	 * Removes a listener to this port.
	 * @param l a valid port listener
	 */
	public void removePortListener(PortListener l) {
		_listeners.remove(l);
	}
	
	/**
	 * Fire the port value changed event - can be called by model or block implementer.
	 */
	public void fireValueChanged() {
		PortEvent e = new PortEvent(this);
		// Listeners run in the order they were added. A listener that consumes the event stops the
		// rest.
		for (int i = 0; i < _listeners.size(); i++) {
			PortListener l = (PortListener)_listeners.get(i);
			l.valueChanged(e);
			if (e.isConsumed()) {
				break;
			}
		}
	}
	
	/**
	 * Sets the assistant for this port.
	 * @param a valid instance of PortAssistant
	 */
	public void setAssistant(PortAssistant a) {
		_assistant = a;
	}
	
	/**
	 * Gets the assistant for this port (if any).
	 * @return the instance of PortAssistant set for this port.
	 */
	public PortAssistant getAssistant() {
		return _assistant;
	}
	
	//---------------------------------------------------------------------------
	// Permits animation of flows through ports
	
	protected void animateFlow(Object value, Port source, Port target) {
		
		// Nothing is done while animation is off. Otherwise the port must have a block with an
		// experiment and a model, or the chain below throws.
		if (!SimContext.isAnimationOn()) {
			return;
		}

		SimModelViewer modelViewer = this.getBlock().getExperiment().getModel().getViewer();
		
		// Notify any ModelViewer to display flow object
		
		if (modelViewer != null) {    
			
			Object simModel = this.getBlock().getExperiment().getModel();
			Logger theLogger = Logger.getLogger("com.ralnoro.analytics.logging.animation");
	        // Log handlers on this logger name receive the model, value, source and target as
	        // parameters, in that order.
	        theLogger.log(Level.INFO, "Flow Object", new Object[] { simModel, value, source, target });
	    }
	}
	
	/**
	 * Marks a port as an entity port.
	 */
	protected void setForEntity(boolean isForEntity) {
		_isForEntity = isForEntity;
	}
	
	/**
	 * Checks if a port is an entity port.
	 */
	protected boolean isForEntity() {
		return _isForEntity;
	}
	
	//---------------------------------------------------------------------------
	// To clean up when failure occurs when processing a reject return from a failed block port.
	// This method is used by derived classes.

	protected final boolean removeFailedSubpath(Message failedMessage, Message.Path msgPath) {
		// Returns false only for a message on another path. Otherwise it returns true, even when
		// nothing was removed.
		if (failedMessage.getPath() != msgPath) {
			return false;
		}
		// Cleanup happens only for a null or "reject" return on an activated, non-empty path. If
		// the path has a stop at this port, only the subpath for this port is removed; otherwise
		// the whole path is reset.
		if ((failedMessage.getReturnType() == null || "reject".equals(failedMessage.getReturnType())) && msgPath.isActivated() && !msgPath.isEmpty()) {
			if (msgPath.containsStop(this))
				msgPath.removeSubpath(this);
			else
				msgPath.reset();
		}
		return true;
	}
}
