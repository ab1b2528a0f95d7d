package com.ralnoro.analytics.simulation.block;

/**
 * <code>Connector</code> block routes messages and values of a given value
 * type through a single bidirectional port.
 */
public class Connector extends Block {

	private BiPort _myBiPort;
	private Port.ValueType _valueType;

	private static final boolean DEBUG = false;

	/**
	 * Constructs a connector with one bidirectional port.
	 * @param port the port to use for this block
	 */
	public Connector(BiPort port) {
		// The port's id, as a string, becomes the block name.
		super(port.getId().toString());// convert to string

		_myBiPort = port;

		// attach the port to this block
		port.setBlock(this);

		// add managing port to its base-block ports
		this.addInPort(_myBiPort);
		this.addOutPort(_myBiPort);

		// track property value-type
		this.setValueType(_myBiPort.getType());
	}

	/**
	 * Constructs a connector without specifying its value type(s).
	 */
	public Connector() {
		super("Connector");
	}

	/**
	 * Constructs a connector that routes value matching a particular type.
	 * @param name the block name
	 * @param valueType the valid value type
	 */
	public Connector(String name, Port.ValueType valueType) {
		super(name);

		_myBiPort = new DefaultBiPort(name, valueType);

		// add managing port to its base-block ports
		this.addInPort(_myBiPort);
		this.addOutPort(_myBiPort);

		setValueType(valueType);
	}

	/**
	 * Specifies the value type for this connector. Once set, the value type
	 * can't be changed to a different type. The bidirectional port is created
	 * if this connector doesn't have one yet.
	 *
	 * @param type the value type
	 */
	@NonPersistent
	public void setValueType(Port.ValueType type) {
		if(type == null)
			throw new IllegalArgumentException("null value type");

		// Types are compared by their toString form. An equal-named type is accepted and replaces
		// the stored instance; a different one throws.
		if(_valueType != null && !_valueType.toString().equals(type.toString()))
			throw new IllegalStateException("value type is already set");

		_valueType = type;
		// Only the no-argument constructor leaves the port unset. It is created here, named after
		// the block id.
		if(_myBiPort == null) {
			_myBiPort = new DefaultBiPort(this.getId(), _valueType);

			// add managing port to its base-block ports
			this.addInPort(_myBiPort);
			this.addOutPort(_myBiPort);
		}
	}

	public Port.ValueType getValueType() {
		return _valueType;
	}

	public void setId(Object id) {
		super.setId(id);
		// Keeps the port id equal to the block id once both exist. A null id is passed only to the
		// block.
		if(id != null && _myBiPort != null)
			_myBiPort.setId(id);
	}

	protected void setTunnelId(Object id) {
		setId(id);
	}

	protected Object getTunnelId() {
		// Falls back to the block id while no port exists.
		return _myBiPort != null ? _myBiPort.getId() : this.getId();
	}
}
