package com.ralnoro.analytics.simulation.datastream.random;

import java.util.HashMap;

/**
 * RandomStreamBuilderFactory is a random stream builder management class. The class provides methods to create and remove random stream builders; and to set/get default
 * stream builder that is used to create the stream without specifying a stream builder.
 * 
 */
public class RandomStreamBuilderFactory {
	/**
	 * Never stored in _builders, so newBuilder and getBuilder(descriptor) never return it and
	 * removeBuilder cannot remove it.
	 */
	private static RandomStreamBuilder _dummyBuilder= new CMRGBuilder();
	private static HashMap _builders = new HashMap();
	private static RandomStreamBuilder _defaultBuilder = _dummyBuilder;

	/**
	 * Returns a newly created or if an existing builder has already been created with the specified descriptor, then return the existing builder
	 * 
	 * @param descriptor
	 *            the builder descriptor
	 * @return a new or an existing RandomStreamBuilder Object
	 */
	public static RandomStreamBuilder newBuilder(Object descriptor) {
		// Descriptors are matched by equals and hashCode; a null descriptor is a valid key.
		Object builder = _builders.get(descriptor);
		if (builder != null) {
			return ((RandomStreamBuilder) builder);
		}
		builder = new CMRGBuilder();
		_builders.put(descriptor, builder);
		return ((RandomStreamBuilder) builder);
	}

	/**
	 * Returns the RandomStreamBuilder associated with the specified descriptor if the descriptor is found. Otherwise, returns null
	 * 
	 * @param descriptor
	 *            the builder descriptor
	 * @return The builder associated with the specified descriptor if the descriptor is found. Otherwise, returns null
	 */
	public static RandomStreamBuilder getBuilder(Object descriptor) {
		return ((RandomStreamBuilder) _builders.get(descriptor));
	}

	/**
	 * Returns the RandomStreamBuilder of this session. For instance, the builder might be the default builder that can be set by the API setDefaultBuilder. One
	 * important use of this function is to get the RandomStreamBuilder used by createStream if no RandomStreamBuilder is specified.
	 * 
	 * @return The builder of this session
	 */
	
	public static RandomStreamBuilder getBuilder() {
		return getDefaultBuilder();
	}

	/**
	 * Removes the RandomStreamBuilder of this descriptor
	 * 
	 * @param descriptor
	 *            the builder descriptor
	 * @return true if the descriptor is associated with a builder and removed; otherwise false
	 */
	public static boolean removeBuilder(Object descriptor) {
		if (!_builders.containsKey(descriptor)) {
			return false;
		}
		Object removedBuilder = _builders.remove(descriptor);
		// Clearing the default makes getDefaultBuilder fall back to the dummy builder.
		if (removedBuilder == _defaultBuilder) {
			_defaultBuilder = null;
		}
		return true;
	}

	/**
	 * Sets the default stream builder that is used to create the stream without specifying a stream builder. The dummy builder can be set as the default
	 * builder by passing null as an argument
	 * 
	 * @param descriptor
	 *            the descriptor
	 */
	public static void setDefaultBuilder(Object descriptor) {
		// Accepts a registered descriptor, a registered builder or the dummy builder itself. Null
		// selects the dummy builder through the fallback in getDefaultBuilder.
		Object to = _builders.get(descriptor);
		if (to == null) {
			if (descriptor == _dummyBuilder || _builders.containsValue(descriptor)) {
				to = descriptor;
			} else if (descriptor == null) {
				to = null;
			} else {
				throw new IllegalArgumentException("the builder does not exist");
			}
		}
		_defaultBuilder = (RandomStreamBuilder) to;
	}

	/**
	 * Sets the default stream builder. The dummy builder can be set by passing null as an argument
	 * 
	 * @param builder
	 *            the builder
	 */
	public static void setDefaultBuilder(RandomStreamBuilder builder) {
		// Null is allowed and means the dummy builder.
		if (builder != null && builder != _dummyBuilder && _builders.containsValue(builder) == false) {
			throw new IllegalArgumentException("the builder is not registered");
		}
		_defaultBuilder = builder;
	}

	/**
	 * Gets the default stream builder.
	 * 
	 * @return the builder
	 */
	public static RandomStreamBuilder getDefaultBuilder() {
		// Never returns null.
		return (_defaultBuilder != null ? _defaultBuilder : _dummyBuilder);
	}
}
