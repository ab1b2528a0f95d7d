package com.ralnoro.ci.services.common.services;

import java.util.List;

/** The locks that one service of the CI services holds on its objects (of type T). */
public interface LockService<T> {

	/** The locks held now. */
	List<Lock> getLocks();

	/** Releases the lock of the object of that metadata type and id. */
	void unlock(String type, String id);
}
