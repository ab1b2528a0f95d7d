package com.ralnoro.ci.services.common.cache.listener;

import java.io.Serializable;

/** Told of each entry added to a shared cache, here or (originRemote) in another mid tier. */
public interface AddEventListener {
	String getListenerName();

	void addedItem(String key, Serializable value, boolean originRemote);
}
