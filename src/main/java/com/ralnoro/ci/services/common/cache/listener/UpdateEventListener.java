package com.ralnoro.ci.services.common.cache.listener;

import java.io.Serializable;

/** Told of each entry of a shared cache that changes, here or (originRemote) in another mid tier. */
public interface UpdateEventListener {
	String getListenerName();

	void updatedItem(String key, Serializable oldValue, Serializable newValue, boolean originRemote);
}
