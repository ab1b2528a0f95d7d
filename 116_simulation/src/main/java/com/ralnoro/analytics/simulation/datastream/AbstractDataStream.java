package com.ralnoro.analytics.simulation.datastream;

import com.ralnoro.analytics.simulation.SimException;

/**
 * Default implementation of the {@link DataStream} interface,
 * that manages input data for the stream, if it exists.
 * 
 */
public abstract class AbstractDataStream implements DataStream {
	private StreamContext _streamContext;

	/**
	 * createStreamContext runs inside this constructor, before a subclass's own fields are
	 * initialized, so an override must not rely on them.
	 */
	public AbstractDataStream() {
		_streamContext = createStreamContext();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.datastream.DataStream#getStreamContext()
	 */
	public StreamContext getStreamContext() {
		return _streamContext;
	}
	
	/**
	 * Creates a {@link StreamContext} object for this data stream.  This is
	 * called during construction of the data stream.
	 *
	 */
	protected StreamContext createStreamContext() {
		return new StreamContext(this);
	}
	
	
	public String[] getParameterNames() {
		return DataStreamUtilities.getParameterNames(getClass());
	}
	
	/**
	 * Method to allow the dynamic setting (runtime) of parameters (i.e. mean, count, etc)
	 * on a partially completed distribution.
	 * 
	 * @param name  The name of the parameter to set ("Mean", "Count"...)
	 * @param value  The value you wish to set
	 */
	public final void setParameter(String name, Object value) {
		DataStreamUtilities.setParameter(this, name, value);		 
	}

	/**
	 * Return the distributions current value for the requested setting
	 * @param parameterName  The name of the parameter (e.g. "Mean", "Count"...) whose value should be
	 *                      returned
	 * @return The value of the requested parameter
	 */
	public Object getParameter(String parameterName) {
		return DataStreamUtilities.getParameter(this, parameterName);
	}	
	
	public void reset() {
		// do nothing, to be overridden
	}
	
	public void open() {
		basicUpdate(true);
	}
	
	/**
	 * Both advance and resetSubstream only call reset. Unlike open, they never reload input data.
	 */
	public void advance() {
		reset();
	}
	
	public void resetSubstream() {
		reset();
	}
	
	public void close() {
		// do nothing, to be overridden
	}
	
	/**
	 * This method is a critical internal task consisting of two main
	 * responsibilities in the context of a running distribution.
	 * <ol>
	 * <li>Update the data (if input is active)
	 * <li>Reset the random number sequence facility with any required
	 * tasks based the current distribution.  
	 * </ol>
	 * In many cases, you will find it is indeed best to provide validation,
	 * initialization, data preparation, and main updates after any input
	 * has been loaded, all together in a single implementation of {@link #reset()}.
	 * This single implementation will be called between successive runs
	 * of the random number sequence owning the distribution instance.  
	 * In fact, for this reason, {@link #reset()} is the only method needed
	 * to be overridden for a simple implementation of this interface.
	 */
	protected final void basicUpdate(boolean toReset) {
		String errorMsg = null;
		
		try {
			// Input loads only when the context, requirement and loader all exist, the requirement
			// is not optional and the loader is activated. Optional inputs are never loaded here.
			if (getStreamContext() != null
					&& getStreamContext().getInputRequirement() != null
					&& ! getStreamContext().getInputRequirement().isOptional()
					&& getStreamContext().getInputLoader() != null
					&& getStreamContext().getInputLoader().isActivated()) {
				// loadData reports failure by returning a message; null means success.
				errorMsg = getStreamContext().getInputLoader().loadData();
			}
		} catch (Exception ex) {
			// Exceptions are turned into a SimException that carries the message text (or the
			// exception's description when it has none) and is thrown from the finally block.
			errorMsg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
		} finally {
			if (errorMsg != null) {
				throw new SimException(errorMsg);
			}
		}

		// reset runs only after a successful load, since any error has already been thrown.
		if (toReset) {
			reset();
		}
	}
	
	public void validateParameters(String[] names, Object[] values) {
		// When either array is null, the stream's own current parameter values are validated
		// instead.
		if (names == null || values == null) {
			names = DataStreamUtilities.getParameterNames(this.getClass());
			values = new Object[names.length];
			for (int i=0; i<names.length; i++) {
				values[i] = DataStreamUtilities.getParameter(this, names[i]);
			}
		}
		if (names.length != values.length) {
			throw new IllegalArgumentException("Unequal number of parameter names and values. ");
		}
		for (int i=0; i<names.length; i++) {
			DataStreamUtilities.validateParameterValue(this.getClass(), names[i], values[i]);
		}
	}

	/**
	 * Validates the current parameter values of this stream.  If validation
	 * throws any exceptions, these will indicate a problem in the configuration
	 * of the stream, and will be converted into an {@link IllegalStateException}
	 * instance with the exception's message text.
	 */
	protected final void validateParameters() {
		try {
			validateParameters(null, null);
		} catch (Exception ex) {
			throw new IllegalStateException(ex.getMessage());
		}
	}

}
