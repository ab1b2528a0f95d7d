package com.ralnoro.ci.services.common.cache.listener;

import java.io.Serializable;

/** Told of each entry removed from a shared cache, here or (originRemote) in another mid tier. */
public interface DestroyEventListener {
	String getListenerName();

	void destroyedItem(String key, Serializable value, boolean originRemote);
}
