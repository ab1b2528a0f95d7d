package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.rtdm.implementation.resource.Resource;

/**
 * Base class for handles wrapping a Resource.
 */
public abstract class ResourceHandle {
	/**
	 * The constructor rejects null, so this is null only after release.
	 */
	private Resource _resource;

	/**
	 * 
	 * @param resource
	 *            Resource being wrapped by this ResourceHandle
	 */
	public ResourceHandle(Resource resource) {
		if (null == resource)
			throw new RTDMException(
					"Resource wrapped by ResourceHandle may not be null");

		_resource = resource;
	}

	/**
	 * 
	 * @return Returns the name of the resource wrapped by this ResourceHandle
	 */
	public final String getResourceName() {
		// After release _resource is null, so calling this then throws NullPointerException.
		return _resource.getName();
	}

	/**
	 * 
	 * @return Returns true if the resource is in a valid state
	 */
	public abstract boolean isValid();

	/**
	 * Releases the wrapped resource; later calls do nothing.
	 */
	public final void release() {
		// The finally block clears the reference even if release throws, so the resource is never
		// released twice.
		if (null != _resource) {
			try {
				_resource.release(this);
			} finally {
				_resource = null;
			}
		}
	}
}
