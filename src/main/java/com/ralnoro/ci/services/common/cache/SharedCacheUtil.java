package com.ralnoro.ci.services.common.cache;

import java.io.Serializable;

/**
 * Utility class to assist with shared cache usage -- assists with sneaking 
 * around type safety with shared caches.
 * 
 *
 */
public class SharedCacheUtil {
	
	/**
	 * Prepares an object for placement into a shared cache.
	 * 
	 * @param o Serializable (not null)
	 * @return Serializable which is the serialization of the incoming object
	 */
	public static Serializable serialize(Serializable o) {
		// The result is the byte[] form that deserialize recognizes.
		return new CacheContent(o).serializedData();
	}
	
	/**
	 * Generic deserialize method. Extracts objects from a shared cache without
	 * failing due to type errors if the content was originally serialized 
	 * using the CacheContent.serializedData method.
	 * 
	 * @param serialContent Serializable (expected to be a valid serialization of a serializable object)
	 * @return V which is the deserialized version of the given Serializable
	 */
	@SuppressWarnings("unchecked")
	public static <V extends Serializable> V deserialize(Serializable serialContent) {
		// A non-byte[] value is returned as is. A byte[] that CacheContent cannot read is also
		// returned unchanged instead of failing. V is an unchecked cast, so a wrong type fails at
		// the caller's assignment.
		if (serialContent instanceof byte[]) {
			try {
				final V o = (V) new CacheContent((byte[])serialContent).deserialize();
				return o;
			} catch (Throwable t) {
				// value wasn't serialized with serialize(), return it as is
				return (V) serialContent;
			}
		} else {
			// serialContent is exactly the content desired
			return (V) serialContent;
		}
	}

}
