package com.ralnoro.analytics.simulation.datastream;

/**
 * InputDataLoader delivers data set based upon input InputDataPolicy
 * 
 * 
 */
public abstract class InputDataLoader {
	// active by default
	private boolean _isActivated = true;

	private StreamContext _streamContext;

	private Object _owner;

	/**
	 * The owner is stored as given, with no null check.
	 */
	protected InputDataLoader(Object owner) {
		_owner = owner;
	}

	/**
	 * Loads the data.
	 * 
	 * @return error message that stops loading data; null for successful data load.
	 */
	public abstract String loadData();

	/**
	 * @return the stream context
	 */
	public StreamContext getStreamContext() {
		return _streamContext;
	}

	/**
	 * Sets the stream context.
	 */
	protected void setStreamContext(StreamContext streamContext) {
		_streamContext = streamContext;
	}

	/**
	 * @return the owner of this loader
	 */
	public Object getOwner() {
		return _owner;
	}

	/**
	 * Retrieves a double value of the loaded data.
	 * 
	 * @param columnIndex
	 *            - column index
	 * @param rowIndex
	 *            - row index
	 * @return the value
	 */
	public abstract double getDoubleValue(int columnIndex, int rowIndex);

	/**
	 * Retrieves a string value of the loaded data.
	 * 
	 * @param columnIndex
	 *            - column index
	 * @param rowIndex
	 *            - row index
	 * @return the value
	 */
	public abstract String getStringValue(int columnIndex, int rowIndex);

	/**
	 * @return the length of loaded data.
	 */
	public abstract int getDataLength();

	/**
	 * Controls the loading of the loader.
	 * 
	 * @param isActivate
	 *            true for activation; false for deactivation.
	 */
	public abstract void activate(boolean isActivate);

	/**
	 * @param isActivated
	 */
	protected final void setActivated(boolean isActivated) {
		// Final, so subclasses implementing activate must record their state here; the state
		// starts as true.
		_isActivated = isActivated;
	}

	/**
	 * @return true, if this is activated; false, otherwise;
	 */
	public boolean isActivated() {
		return _isActivated;
	}

}
